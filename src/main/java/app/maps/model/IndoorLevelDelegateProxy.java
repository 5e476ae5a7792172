/*
 * Turns each IndoorLevelDelegate call into a binder transaction with a fixed code from 1 to 5,
 * sent under the descriptor given to the base class. Each method obtains a request that already
 * carries the interface token and lets the base send it and check the reply for an exception. It
 * then reads one typed value and recycles the reply; activate reads nothing back. The codes must
 * match the remote side's numbering, or a call reaches a different remote method.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy: every call is sent to the remote indoor level under its fixed transaction code.
 */
public final class IndoorLevelDelegateProxy extends RemoteProxyBase implements IndoorLevelDelegate {

    public IndoorLevelDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
    }

    @Override
    public final String getName() {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final String getShortName() {
        Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void activate() throws RemoteException {
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken());
    }

    @Override
    public final boolean contains(IndoorLevelDelegate indoorLevelDelegate) {
        Parcel request = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(request, indoorLevelDelegate);
        Parcel reply = transactAndReadException(4, request);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final int hashCodeRemote() {
        Parcel reply = transactAndReadException(5, obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
