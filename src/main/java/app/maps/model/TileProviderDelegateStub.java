/*
 * Server-side base for tile providers. It looks up the interface from a binder, and decodes
 * incoming getTile calls into a reply holding the subclass's Tile.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

public abstract class TileProviderDelegateStub extends BinderStub
    implements TileProviderDelegate
{

    public static TileProviderDelegate asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        android.os.IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        if(iinterface instanceof TileProviderDelegate)
            return (TileProviderDelegate)iinterface;
        else
            return new TileProviderDelegateProxy(ibinder);
    }

    public TileProviderDelegateStub()
    {
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    /**
     * Reached from BinderStub.onTransact once enforceInterface has accepted the token, for codes
     * up to 0xffffff.
     */
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel1, int j)
    {
        Tile tile;
        // Only transaction code 1 (getTile) is handled
        switch(i)
        {
        default:
            // False tells onTransact, and through it the binder caller, that the code was not
            // handled.
            return false;

        case 1:
            break;
        }
        // Java evaluates arguments left to right, so the three reads take the ints in the order
        // the proxy wrote them.
        tile = getTile(parcel.readInt(), parcel.readInt(), parcel.readInt());
        // The no-exception header must precede the Tile, matching the reply layout the calling
        // side reads.
        parcel1.writeNoException();
        ParcelHelper.writeParcelableReply(parcel1, tile);
        return true;
    }
}
