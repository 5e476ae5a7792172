/*
 * Declares binder-callable factory methods that each build from one kind of source and return the
 * result as an ObjectWrapper handle, with each method mapped to its own transaction code by the
 * proxy.
 */
package app.maps.model;

import android.graphics.Bitmap;
import android.os.IInterface;

import app.wrapper.ObjectWrapper;

public interface BitmapDescriptorFactoryDelegate
    extends IInterface
{

    public abstract ObjectWrapper defaultMarker();

    public abstract ObjectWrapper defaultMarker(float f);

    public abstract ObjectWrapper fromAsset(String s);

    public abstract ObjectWrapper fromBitmap(Bitmap bitmap);

    public abstract ObjectWrapper fromFile(String s);

    public abstract ObjectWrapper fromPath(String s);

    public abstract ObjectWrapper fromResource(int i);
}
