/*
 * Client side of the bitmap descriptor factory, turning each call into one binder transaction. A
 * method takes a parcel that already carries the interface token and writes its single argument,
 * if any. It sends the parcel under that method's code through transactAndReadException. It then
 * reads a binder from the reply, wraps it with ObjectWrapper.Stub.asInterface and recycles the
 * reply.
 */
package app.maps.model;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;

import app.wrapper.ObjectWrapper;

public final class BitmapDescriptorFactoryDelegateProxy extends RemoteProxyBase
    implements BitmapDescriptorFactoryDelegate
{

    public BitmapDescriptorFactoryDelegateProxy(IBinder ibinder)
    {
        // The descriptor must equal the one the serving stub checks with enforceInterface, or
        // every call from this proxy is rejected.
        super(ibinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final ObjectWrapper defaultMarker()
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // Code 4 with an empty body; the codes in this class run 1 to 7, one per method, and must
        // match the server's numbering.
        parcel = transactAndReadException(4, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // Recycle only after the binder has been read, since a recycled parcel goes back to the
        // pool and may be reused.
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final ObjectWrapper defaultMarker(float f1)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeFloat(f1);
        parcel = transactAndReadException(5, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final ObjectWrapper fromAsset(String s)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(s);
        parcel = transactAndReadException(2, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final ObjectWrapper fromBitmap(Bitmap bitmap)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, bitmap);
        parcel = transactAndReadException(6, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final ObjectWrapper fromFile(String s)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(s);
        // fromFile and fromPath send the same one-string body, so only the codes tell them apart:
        // 3 here and 7 in fromPath.
        parcel = transactAndReadException(3, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final ObjectWrapper fromPath(String s)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(s);
        parcel = transactAndReadException(7, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final ObjectWrapper fromResource(int i)
    {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeInt(i);
        parcel = transactAndReadException(1, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }
}
