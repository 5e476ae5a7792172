/*
 * Holds the remote binder and its interface descriptor, and gives subclasses the steps of a call:
 * obtain a request with the token, send it under a code, and check the reply for a remote
 * exception. The value-returning path hands the reply back unread and turns a RemoteException into
 * a RuntimeException. The void path keeps the exception checked and frees both parcels. The
 * request is recycled whether or not the call fails.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for the binder proxies: writes the interface token, sends a numbered transaction to the
 * remote binder and checks the reply for a remote exception.
 */
public class RemoteProxyBase implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel request = Parcel.obtain();
        // The token is written before any argument so the receiving side can check the descriptor
        // before it reads the rest.
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /**
     * Sends the request and returns the reply for the caller to read and recycle; the request is
     * recycled here. The getters declare no RemoteException, so a failed call comes back unchecked.
     */
    protected final Parcel transactAndReadException(int code, Parcel request) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, request, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            // The reply is recycled before the throw because the caller never receives it.
            reply.recycle();
            throw new RuntimeException(e);
        } finally {
            request.recycle();
        }
        return reply;
    }

    /**
     * Sends the request of a call that returns nothing; both parcels are recycled here.
     */
    protected final void transactAndReadExceptionReturnVoid(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, request, reply, 0);
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }
}
