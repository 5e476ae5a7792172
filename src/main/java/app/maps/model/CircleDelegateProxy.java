/*
 * Forwards CircleDelegate calls over a binder to a circle object on the remote side. Each method
 * takes a request parcel from obtainAndWriteInterfaceToken, writes its arguments in order and
 * sends it under a fixed code. Methods that return a value pass the request to
 * transactAndReadException, read one value from the reply and recycle that reply. Setters and
 * remove pass it to transactAndReadExceptionReturnVoid instead. The class declares no fields, so
 * calls do not depend on each other and can come in any order; every property is read from or
 * written to the remote side.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.wrapper.ObjectWrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

// Binder proxy: every call is sent to the remote circle under its fixed transaction code.
public final class CircleDelegateProxy extends RemoteProxyBase implements CircleDelegate {

    /**
     * The descriptor goes to the base once here and is the interface identity sent with each call,
     * so it has to stay identical to the remote implementation's descriptor.
     */
    public CircleDelegateProxy(IBinder base) {
        super(base, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }

    @Override
    public final List<PatternItem> getStrokePattern() {
        // Code 22 pairs with setStrokePattern's 21. The list is rebuilt with PatternItem.CREATOR,
        // and Parcel.createTypedArrayList returns null when a null list was written, so callers
        // must be ready for null as well as an empty list.
        Parcel reply = transactAndReadException(22, obtainAndWriteInterfaceToken());
        List<PatternItem> typedArrayList = reply.createTypedArrayList(PatternItem.CREATOR);
        // Recycling hands the reply parcel back to Android's pool, which is why the value is
        // copied into a local first; reading after this line would touch a parcel that may already
        // be reused.
        reply.recycle();
        return typedArrayList;
    }

    @Override
    public final float getZIndex() {
        // Circle codes follow one pattern: each setter uses an odd code and its getter the next
        // even one, for example setZIndex 7 with getZIndex 8 and setRadius 5 with getRadius 6.
        Parcel reply = transactAndReadException(8, obtainAndWriteInterfaceToken());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final float getStrokeWidth() {
        Parcel reply = transactAndReadException(14, obtainAndWriteInterfaceToken());
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final ObjectWrapper getWrapper() {
        Parcel reply = transactAndReadException(24, obtainAndWriteInterfaceToken());
        // The reply carries a binder rather than a plain value, and it is wrapped through
        // ObjectWrapper.Stub.asInterface so the caller receives a typed wrapper.
        ObjectWrapper wrap = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrap;
    }

    @Override
    public final boolean isClickable() {
        Parcel reply = transactAndReadException(20, obtainAndWriteInterfaceToken());
        // Booleans go through ParcelHelper both here and in setClickable and setVisible, so reads
        // and writes agree on one encoding and should stay on the same helper.
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final void setRadius(double radius) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeDouble(radius);
        // Void calls never hold a reply in this class; unlike the getters, the setters declare
        // RemoteException to their callers.
        transactAndReadExceptionReturnVoid(5, request);
    }

    @Override
    public final void setStrokeWidth(float strokeWidth) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeFloat(strokeWidth);
        transactAndReadExceptionReturnVoid(13, request);
    }

    @Override
    public final void setWrapper(ObjectWrapper tag) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // Sends the wrapper as a strong interface reference under code 23, the counterpart of
        // getWrapper's 24.
        ParcelHelper.writeStrongInterface(request, tag);
        transactAndReadExceptionReturnVoid(23, request);
    }

    @Override
    public final void setCenter(LatLng center) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // LatLng is written with ParcelHelper.writeParcelable here and read back in getCenter with
        // readParcelable and LatLng.CREATOR; the two helpers must match for the value to
        // round-trip.
        ParcelHelper.writeParcelable(request, center);
        transactAndReadExceptionReturnVoid(3, request);
    }

    @Override
    public final boolean contains(CircleDelegate other) {
        Parcel request = obtainAndWriteInterfaceToken();
        // The other delegate is sent as an interface reference under code 17. The result is only
        // the boolean the remote side writes back, and no comparison happens in this process.
        ParcelHelper.writeStrongInterface(request, other);
        Parcel reply = transactAndReadException(17, request);
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final void setZIndex(float zIndex) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeFloat(zIndex);
        transactAndReadExceptionReturnVoid(7, request);
    }

    @Override
    public final void setFillColor(int fillColor) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // Colors travel as one raw int with no conversion, so getFillColor returns exactly the int
        // the remote side reports.
        request.writeInt(fillColor);
        transactAndReadExceptionReturnVoid(9, request);
    }

    @Override
    public final void setStrokePattern(List<PatternItem> list) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // Parcel.writeTypedList writes a length, or -1 for a null list, followed by each item, so
        // null and an empty list arrive as different values.
        request.writeTypedList(list);
        transactAndReadExceptionReturnVoid(21, request);
    }

    @Override
    public final void setClickable(boolean clickable) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(request, clickable);
        transactAndReadExceptionReturnVoid(19, request);
    }

    @Override
    public final void setStrokeColor(int strokeColor) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        request.writeInt(strokeColor);
        transactAndReadExceptionReturnVoid(11, request);
    }

    @Override
    public final LatLng getCenter() {
        Parcel reply = transactAndReadException(4, obtainAndWriteInterfaceToken());
        LatLng latLng = ParcelHelper.readParcelable(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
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
    public final boolean isVisible() {
        Parcel reply = transactAndReadException(16, obtainAndWriteInterfaceToken());
        boolean readBoolean = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return readBoolean;
    }

    @Override
    public final int hashCodeRemote() {
        // The int is whatever the remote side writes for code 18; nothing is computed in this
        // proxy.
        Parcel reply = transactAndReadException(18, obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final double getRadius() {
        Parcel reply = transactAndReadException(6, obtainAndWriteInterfaceToken());
        double readDouble = reply.readDouble();
        reply.recycle();
        return readDouble;
    }

    @Override
    public final int getFillColor() {
        Parcel reply = transactAndReadException(10, obtainAndWriteInterfaceToken());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final int getStrokeColor() {
        Parcel reply = transactAndReadException(12, obtainAndWriteInterfaceToken());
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
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(request, visible);
        transactAndReadExceptionReturnVoid(15, request);
    }
}
