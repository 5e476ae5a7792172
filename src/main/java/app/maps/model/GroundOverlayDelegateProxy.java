/*
 * Forwards GroundOverlayDelegate calls over a binder to a ground overlay on the remote side. Each
 * method takes a request parcel from obtainAndWriteInterfaceToken and writes its arguments in
 * order. Value-returning calls go through transactAndReadException, read one value from the reply
 * and recycle it, while setters and remove use transactAndReadExceptionReturnVoid. The class
 * declares no fields, so calls are independent and every property lives on the remote side. The
 * codes are not paired as neatly as in the circle proxy, so each one has to be checked against the
 * remote table on its own.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.wrapper.ObjectWrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

// Binder proxy: every call is sent to the remote ground overlay under its fixed transaction code.
public final class GroundOverlayDelegateProxy extends RemoteProxyBase implements GroundOverlayDelegate {

    /**
     * The descriptor is the interface identity sent with each call and must stay identical to the
     * remote implementation's descriptor.
     */
    public GroundOverlayDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }

    @Override
    public final float getTransparency() {
        // Some codes pair up, such as setTransparency 13 with getTransparency 14, but others do
        // not: setWidth is 11 while getWidth is 7, and setHeight is 5 while getHeight is 8.
        Parcel reply = transactAndReadException(14, obtainAndWriteInterfaceToken());
        float readFloat = reply.readFloat();
        // The value is copied out before recycling, because a recycled parcel may be reused.
        reply.recycle();
        return readFloat;
    }

    @Override
    public final float getBearing() {
        Parcel reply = transactAndReadException(12, obtainAndWriteInterfaceToken());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final ObjectWrapper getWrapper() {
        Parcel reply = transactAndReadException(25, obtainAndWriteInterfaceToken());
        // The reply holds a binder that is wrapped through ObjectWrapper.Stub.asInterface before
        // it is returned.
        ObjectWrapper wrap = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrap;
    }

    @Override
    public final boolean isClickable() {
        Parcel reply = transactAndReadException(23, obtainAndWriteInterfaceToken());
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final void setTransparency(float transparency) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeFloat(transparency);
        transactAndReadExceptionReturnVoid(13, request);
    }

    @Override
    public final void setWrapper(ObjectWrapper wrapper) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // setWrapper (24) and setTagWrapper (21) both send a wrapper interface, but they are
        // distinct transactions; only code 25 reads a wrapper back.
        ParcelHelper.writeStrongInterface(request, wrapper);
        transactAndReadExceptionReturnVoid(24, request);
    }

    @Override
    public final void setBounds(LatLngBounds latLngBounds) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // LatLngBounds is written with ParcelHelper.writeParcelable and read back in getBounds
        // with LatLngBounds.CREATOR, so the two helpers must stay matched.
        ParcelHelper.writeParcelable(request, latLngBounds);
        transactAndReadExceptionReturnVoid(9, request);
    }

    @Override
    public final boolean contains(GroundOverlayDelegate groundOverlayDelegate) {
        Parcel request = obtainAndWriteInterfaceToken();
        // Only the other delegate's interface reference crosses the binder under code 19, and the
        // boolean answer comes entirely from the remote side.
        ParcelHelper.writeStrongInterface(request, groundOverlayDelegate);
        Parcel reply = transactAndReadException(19, request);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final void setBearing(float bearing) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeFloat(bearing);
        transactAndReadExceptionReturnVoid(17, request);
    }

    @Override
    public final void setDimensions(float width, float height) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // The remote side reads two floats in sequence, so swapping these two writes would swap
        // width and height without any error.
        request.writeFloat(width);
        request.writeFloat(height);
        // Code 6 sets both sizes in one transaction, separate from setWidth's 11 and setHeight's
        // 5.
        transactAndReadExceptionReturnVoid(6, request);
    }

    @Override
    public final void setWidth(float width) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeFloat(width);
        transactAndReadExceptionReturnVoid(11, request);
    }

    @Override
    public final void setTagWrapper(ObjectWrapper wrapper) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(request, wrapper);
        transactAndReadExceptionReturnVoid(21, request);
    }

    @Override
    public final void setHeight(float height) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeFloat(height);
        transactAndReadExceptionReturnVoid(5, request);
    }

    @Override
    public final void setClickable(boolean clickable) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(request, clickable);
        transactAndReadExceptionReturnVoid(22, request);
    }

    @Override
    public final LatLngBounds getBounds() {
        Parcel reply = transactAndReadException(10, obtainAndWriteInterfaceToken());
        LatLngBounds latLngBounds = ParcelHelper.readParcelable(reply, LatLngBounds.CREATOR);
        reply.recycle();
        return latLngBounds;
    }

    @Override
    public final float getHeight() {
        Parcel reply = transactAndReadException(8, obtainAndWriteInterfaceToken());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final String getId() {
        Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
        // Parcel.readString yields null when the remote side wrote a null string.
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final LatLng getPosition() {
        Parcel reply = transactAndReadException(4, obtainAndWriteInterfaceToken());
        LatLng latLng = ParcelHelper.readParcelable(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }

    @Override
    public final float getWidth() {
        Parcel reply = transactAndReadException(7, obtainAndWriteInterfaceToken());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final boolean isVisible() {
        Parcel reply = transactAndReadException(16, obtainAndWriteInterfaceToken());
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final int hashCodeRemote() {
        Parcel reply = transactAndReadException(20, obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final void remove() throws RemoteException {
        // Code 1 carries only the interface token and no arguments.
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // Code 3 pairs with getPosition's 4, and both use ParcelHelper for the LatLng.
        ParcelHelper.writeParcelable(request, latLng);
        transactAndReadExceptionReturnVoid(3, request);
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(request, visible);
        transactAndReadExceptionReturnVoid(15, request);
    }

    @Override
    public final float getZIndex() {
        // This interface has no z-index setter, so code 18 is read-only here.
        Parcel reply = transactAndReadException(18, obtainAndWriteInterfaceToken());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }
}
