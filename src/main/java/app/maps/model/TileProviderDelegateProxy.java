/*
 * Client side of the tile provider: getTile writes its three ints after the interface token, sends
 * code 1 and rebuilds the Tile from the reply via its CREATOR.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

public final class TileProviderDelegateProxy extends RemoteProxyBase
    implements TileProviderDelegate
{

    public TileProviderDelegateProxy(IBinder ibinder)
    {
        super(ibinder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override
    public final Tile getTile(int i, int j, int k)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The order i, j, k must match the order in which the stub reads them.
        parcel.writeInt(i);
        parcel.writeInt(j);
        parcel.writeInt(k);
        parcel = transactAndReadException(1, parcel);
        Tile tile = ParcelHelper.readParcelable(parcel, Tile.CREATOR);
        parcel.recycle();
        return tile;
    }
}
