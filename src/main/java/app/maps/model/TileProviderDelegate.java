/*
 * Declares one binder call that returns a Tile for three int arguments.
 */
package app.maps.model;

import android.os.IInterface;

import com.google.android.gms.maps.model.Tile;

public interface TileProviderDelegate
    extends IInterface
{

    public abstract Tile getTile(int i, int j, int k);
}
