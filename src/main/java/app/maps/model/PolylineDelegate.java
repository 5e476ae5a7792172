/*
 * Lets local code drive a polyline that lives behind a binder. Each property has a setter and a
 * matching getter, and there are also remove, an id, and an equality check that the remote side
 * answers. Setters may throw RemoteException. Getters cannot by their signature, so an
 * implementation must report a failed read some other way; RemoteProxyBase's read path does this
 * by wrapping the exception in an unchecked one.
 */
package app.maps.model;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import app.wrapper.ObjectWrapper;

import java.util.List;

/**
 * Remote polyline; setters report transport failures as RemoteException, getters declare none.
 */
public interface PolylineDelegate
    extends IInterface
{

    public abstract void remove()
        throws RemoteException;

    public abstract String getId();

    public abstract void setPoints(List<LatLng> list)
        throws RemoteException;

    public abstract List<LatLng> getPoints();

    public abstract void setWidth(float f)
        throws RemoteException;

    public abstract float getWidth();

    /**
     * Color has two forms here: a plain int through this pair, and an ObjectWrapper through
     * setColorWrapper and getColorWrapper.
     */
    public abstract void setColor(int i)
        throws RemoteException;

    public abstract int getColor();

    /**
     * The z-index is a float, so ordering between polylines can fall between whole numbers.
     */
    public abstract void setZIndex(float f)
        throws RemoteException;

    public abstract float getZIndex();

    public abstract void setVisible(boolean flag)
        throws RemoteException;

    public abstract boolean isVisible();

    public abstract void setGeodesic(boolean flag)
        throws RemoteException;

    public abstract boolean isGeodesic();

    /**
     * Decided by the remote side, not by local reference.
     */
    public abstract boolean isSamePolyline(PolylineDelegate polylinedelegate);

    public abstract void setClickable(boolean flag)
        throws RemoteException;

    public abstract boolean isClickable();

    public abstract void setStartCap(Cap cap)
        throws RemoteException;

    public abstract Cap getStartCap();

    public abstract void setEndCap(Cap cap)
        throws RemoteException;

    public abstract Cap getEndCap();

    /**
     * The joint type travels as an int code, not an enum, so both sides must agree on what each
     * number means.
     */
    public abstract void setJointType(int i)
        throws RemoteException;

    public abstract int getJointType();

    /**
     * This count stands apart from getPatternItems and has no setter of its own, so it can only be
     * read.
     */
    public abstract int getPatternCount();

    public abstract void setPatterns(List<PatternItem> list)
        throws RemoteException;

    public abstract List<PatternItem> getPatternItems();

    public abstract void setColorWrapper(ObjectWrapper objectwrapper)
        throws RemoteException;

    public abstract ObjectWrapper getColorWrapper();
}
