/*
 * Base class for local binder objects: the constructor registers the object under a descriptor
 * string, and onTransact checks each ordinary call's interface token before handing it to
 * dispatchTransaction, which subclasses override to decode arguments and write replies.
 */
package app.maps.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder
    implements IInterface {

    public static InterfaceMarker marker;

    public BinderStub(String s)
    {
        // Afterwards queryLocalInterface with the same string returns this object, which the
        // asInterface lookups in the stub subclasses rely on.
        attachInterface(this, s);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    public boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel1, int j)
    {
        throw null;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        // Codes above the user range go to Binder; the rest must carry this interface's token
        boolean flag;
        if(i > 0xffffff)
            flag = super.onTransact(i, parcel, parcel1, j);
        else {
            // enforceInterface throws SecurityException when the caller's token differs from this
            // descriptor, so such calls never reach dispatchTransaction.
            parcel.enforceInterface(getInterfaceDescriptor());
            flag = false;
        }
        if(flag)
            return true;
        else
            return dispatchTransaction(i, parcel, parcel1, j);
    }

}
