/*
 * Forwards IndoorBuildingDelegate calls over a binder. Each method takes a request parcel from
 * obtainAndWriteInterfaceToken and sends it through transactAndReadException under a fixed code
 * from 1 to 6. It then reads one value from the reply and recycles that reply. No method changes
 * the building, and the class declares no fields, so calls can run in any order.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

// Binder proxy: every call is sent to the remote indoor building under its fixed transaction code.
public final class IndoorBuildingDelegateProxy extends RemoteProxyBase implements IndoorBuildingDelegate {

    public IndoorBuildingDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
    }

    @Override
    public final int getActiveLevelIndex() {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final boolean isUnderground() {
        Parcel reply = transactAndReadException(4, obtainAndWriteInterfaceToken());
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final List<IBinder> getLevelBinders() {
        Parcel reply = transactAndReadException(3, obtainAndWriteInterfaceToken());
        // Parcel.createBinderArrayList returns the raw binders unwrapped, or null if a null list
        // was written. Turning each binder into a typed interface is left to the caller.
        List<IBinder> levelBinders = reply.createBinderArrayList();
        reply.recycle();
        return levelBinders;
    }

    @Override
    public final boolean contains(IndoorBuildingDelegate indoorBuildingDelegate) {
        Parcel request = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(request, indoorBuildingDelegate);
        // Only the other delegate's interface reference is sent, and the boolean comes entirely
        // from the remote side.
        Parcel reply = transactAndReadException(5, request);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final int hashCodeRemote() {
        Parcel reply = transactAndReadException(6, obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final int getLevelCount() {
        Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
