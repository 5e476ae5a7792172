/*
 * Declares the binder interface for one map circle: getters and setters for its geometry, colors,
 * stroke, z-index, visibility, clickability and an attached ObjectWrapper, plus removal, an id, a
 * comparison with another circle and a hash code read through the interface.
 */
package app.maps.model;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import app.wrapper.ObjectWrapper;

import java.util.List;

public interface CircleDelegate
    extends IInterface
{

    public abstract boolean contains(CircleDelegate circledelegate);

    public abstract LatLng getCenter();

    public abstract String getId();

    public abstract List<PatternItem> getStrokePattern();

    public abstract float getStrokeWidth();

    public abstract int getStrokeColor();

    public abstract double getRadius();

    public abstract ObjectWrapper getWrapper();

    public abstract float getZIndex();

    /**
     * Named apart from Object.hashCode, so the hash an implementation reports is read through this
     * interface method.
     */
    public abstract int hashCodeRemote();

    public abstract boolean isClickable();

    public abstract boolean isVisible();

    /**
     * Only the mutating calls declare RemoteException and the getters declare none, so callers
     * must handle failure on the setters and remove.
     */
    public abstract void remove()
        throws RemoteException;

    public abstract void setCenter(LatLng latlng)
        throws RemoteException;

    public abstract void setClickable(boolean flag)
        throws RemoteException;

    public abstract void setFillColor(int i)
        throws RemoteException;

    public abstract void setRadius(double d)
        throws RemoteException;

    public abstract void setStrokePattern(List<PatternItem> list)
        throws RemoteException;

    public abstract void setStrokeWidth(float f)
        throws RemoteException;

    public abstract void setStrokeColor(int i)
        throws RemoteException;

    public abstract void setVisible(boolean flag)
        throws RemoteException;

    public abstract void setWrapper(ObjectWrapper objectwrapper)
        throws RemoteException;

    public abstract void setZIndex(float f)
        throws RemoteException;

    /**
     * Read counterpart of setFillColor, declared after the setters.
     */
    public abstract int getFillColor();
}
