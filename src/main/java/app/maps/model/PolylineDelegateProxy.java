/*
 * Client side of a polyline delegate, where each method becomes one binder transaction with its
 * own code. A method obtains a parcel already holding the interface token and writes its argument.
 * Void methods then pass the parcel to transactAndReadExceptionReturnVoid. Value methods call
 * transactAndReadException and read one value from the reply before recycling it. The 28 methods
 * use codes 1 to 28, each exactly once, and appear out of code order, so changes must be checked
 * against the numbers, not the layout.
 */
package app.maps.model;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import app.wrapper.ObjectWrapper;

import java.util.ArrayList;
import java.util.List;

public final class PolylineDelegateProxy extends RemoteProxyBase implements PolylineDelegate
{
    public PolylineDelegateProxy(IBinder binder)
    {
        // Must match the descriptor the serving stub enforces; with a mismatch, every call fails
        // on the other side.
        super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final boolean isClickable()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        // Code 18. Most setter and getter pairs sit on adjacent codes, such as setClickable 17 and
        // isClickable 18, or setWidth 5 and getWidth 6, but setJointType 23 and getJointType 16 do
        // not.
        parcel = transactAndReadException(18, parcel);
        boolean flag = ParcelHelper.readBoolean(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final float getZIndex()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(10, parcel);
        float f = parcel.readFloat();
        parcel.recycle();
        return f;
    }

    @Override
    public final ObjectWrapper getColorWrapper()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(28, parcel);
        // The color wrapper comes back as a binder and is wrapped as an ObjectWrapper here, so the
        // result refers to an object on the serving side.
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final Cap getStartCap()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(22, parcel);
        // The Cap is rebuilt from the reply through its CREATOR, giving a new local object.
        Cap cap = ParcelHelper.readParcelable(parcel, Cap.CREATOR);
        parcel.recycle();
        return cap;
    }

    @Override
    public final boolean isGeodesic()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(14, parcel);
        boolean flag = ParcelHelper.readBoolean(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final Cap getEndCap()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(20, parcel);
        Cap cap = ParcelHelper.readParcelable(parcel, Cap.CREATOR);
        parcel.recycle();
        return cap;
    }

    @Override
    public final void setZIndex(float f)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeFloat(f);
        // Setters read no value back and recycle nothing here; the request parcel is handed over
        // whole to transactAndReadExceptionReturnVoid.
        transactAndReadExceptionReturnVoid(9, parcel);
    }

    @Override
    public final void setColorWrapper(ObjectWrapper objectwrapper)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        // Written as an interface reference, the counterpart of the binder read back in
        // getColorWrapper.
        ParcelHelper.writeStrongInterface(parcel, objectwrapper);
        transactAndReadExceptionReturnVoid(27, parcel);
    }

    @Override
    public final void setStartCap(Cap cap)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, cap);
        transactAndReadExceptionReturnVoid(21, parcel);
    }

    @Override
    public final boolean isSamePolyline(PolylineDelegate polylinedelegate)
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        // Sends a reference to the other polyline rather than its points or style, so the
        // comparison is decided by the serving side.
        ParcelHelper.writeStrongInterface(parcel, polylinedelegate);
        parcel = transactAndReadException(15, parcel);
        boolean flag = ParcelHelper.readBoolean(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final void setEndCap(Cap cap)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeParcelable(parcel, cap);
        transactAndReadExceptionReturnVoid(19, parcel);
    }

    @Override
    public final void setPoints(List<LatLng> list)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        // writeTypedList writes the element count and then each LatLng. A null list is written as
        // count -1, which createTypedArrayList on the reading side turns back into null, while an
        // empty list sends 0.
        parcel.writeTypedList(list);
        transactAndReadExceptionReturnVoid(3, parcel);
    }

    @Override
    public final void setPatterns(List<PatternItem> list)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeTypedList(list);
        // Same typed-list form as setPoints; PatternItem values go out under code 25 and come back
        // under 26 in getPatternItems.
        transactAndReadExceptionReturnVoid(25, parcel);
    }

    @Override
    public final void setClickable(boolean flag)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(parcel, flag);
        transactAndReadExceptionReturnVoid(17, parcel);
    }

    @Override
    public final void setGeodesic(boolean flag)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(parcel, flag);
        transactAndReadExceptionReturnVoid(13, parcel);
    }

    @Override
    public final List<PatternItem> getPatternItems()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(26, parcel);
        // Yields null if the server wrote a null list, so callers must check before iterating;
        // otherwise it builds a new ArrayList.
        ArrayList arraylist = parcel.createTypedArrayList(PatternItem.CREATOR);
        parcel.recycle();
        return arraylist;
    }

    @Override
    public final int getColor()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(8, parcel);
        // The color travels as one int, the same form setColor writes under code 7.
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }

    @Override
    public final String getId()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(2, parcel);
        String s = parcel.readString();
        parcel.recycle();
        return s;
    }

    @Override
    public final float getWidth()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(6, parcel);
        float f = parcel.readFloat();
        parcel.recycle();
        return f;
    }

    @Override
    public final void setWidth(float f)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeFloat(f);
        transactAndReadExceptionReturnVoid(5, parcel);
    }

    @Override
    public final void setColor(int i)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeInt(i);
        transactAndReadExceptionReturnVoid(7, parcel);
    }

    @Override
    public final boolean isVisible()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(12, parcel);
        boolean flag = ParcelHelper.readBoolean(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final int getJointType()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        // Joint type is a plain int both ways: read here under code 16 and written by setJointType
        // under 23.
        parcel = transactAndReadException(16, parcel);
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }

    @Override
    public final void setJointType(int i)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeInt(i);
        transactAndReadExceptionReturnVoid(23, parcel);
    }

    @Override
    public final int getPatternCount()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        // Read as its own int under code 24, not computed from getPatternItems, so it costs a
        // separate transaction.
        parcel = transactAndReadException(24, parcel);
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }

    @Override
    public final List<LatLng> getPoints()
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        parcel = transactAndReadException(4, parcel);
        ArrayList arraylist = parcel.createTypedArrayList(LatLng.CREATOR);
        parcel.recycle();
        return arraylist;
    }

    @Override
    public final void remove()
        throws RemoteException
    {
        // Code 1 with an empty body; the token-only parcel goes straight to the void transaction.
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setVisible(boolean flag)
        throws RemoteException
    {
        android.os.Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeBoolean(parcel, flag);
        // Booleans go out through ParcelHelper.writeBoolean and come back through
        // ParcelHelper.readBoolean in isVisible, so both ends must use the same encoding.
        transactAndReadExceptionReturnVoid(11, parcel);
    }
}
