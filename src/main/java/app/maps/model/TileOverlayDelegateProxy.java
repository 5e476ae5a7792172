/*
 * Client side of a tile overlay delegate, sending each call as one binder transaction. Every
 * method starts from a parcel carrying the interface token. Methods that return a value use
 * transactAndReadException and read one int, float, string or boolean from the reply before
 * recycling it. Void methods pass the parcel to transactAndReadExceptionReturnVoid. The 13 methods
 * use codes 1 to 13, each once.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TileOverlayDelegateProxy extends RemoteProxyBase
    implements TileOverlayDelegate
{

    public TileOverlayDelegateProxy(IBinder ibinder)
    {
        // Must equal the descriptor the serving stub enforces.
        super(ibinder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
    }

    @Override
    public final void clearTileCache()
        throws RemoteException
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // Code 2 with nothing beyond the token; only the code separates this from remove, which
        // sends the same empty body under code 1.
        transactAndReadExceptionReturnVoid(2, parcel);
    }

    @Override
    public final boolean contains(TileOverlayDelegate tileoverlaydelegate)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // Sends the other overlay as an interface reference, so the comparison is decided by the
        // serving side.
        ParcelHelper.writeStrongInterface(parcel, tileoverlaydelegate);
        parcel = transactAndReadException(8, parcel);
        boolean flag = ParcelHelper.readBoolean(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final boolean getFadeIn()
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // Code 11. Fade-in is written under 10 and read here under 11, and the other pairs use
        // adjacent codes the same way: transparency (4, 5), visibility (6, 7) and z-index (12,
        // 13).
        parcel = transactAndReadException(11, parcel);
        boolean flag = ParcelHelper.readBoolean(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final String getId()
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(3, parcel);
        String s = parcel.readString();
        parcel.recycle();
        return s;
    }

    @Override
    public final float getTransparency()
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(5, parcel);
        float f1 = parcel.readFloat();
        parcel.recycle();
        return f1;
    }

    @Override
    public final float getZIndex()
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(13, parcel);
        float f1 = parcel.readFloat();
        parcel.recycle();
        return f1;
    }

    @Override
    public final int hashCodeRemote()
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The hash is read as one int from the reply and is separate from this proxy's own
        // Object.hashCode.
        parcel = transactAndReadException(9, parcel);
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }

    @Override
    public final boolean isVisible()
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(7, parcel);
        boolean flag = ParcelHelper.readBoolean(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final void remove()
        throws RemoteException
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        transactAndReadExceptionReturnVoid(1, parcel);
    }

    @Override
    public final void setFadeIn(boolean flag)
        throws RemoteException
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(parcel, flag);
        transactAndReadExceptionReturnVoid(10, parcel);
    }

    @Override
    public final void setTransparency(float f1)
        throws RemoteException
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The float is written as-is; no range check is made here.
        parcel.writeFloat(f1);
        transactAndReadExceptionReturnVoid(4, parcel);
    }

    @Override
    public final void setVisible(boolean flag)
        throws RemoteException
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(parcel, flag);
        transactAndReadExceptionReturnVoid(6, parcel);
    }

    @Override
    public final void setZIndex(float f1)
        throws RemoteException
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeFloat(f1);
        transactAndReadExceptionReturnVoid(12, parcel);
    }
}
