/*
 * Declares the operations on a ground overlay that can sit behind a binder: position, bounds,
 * size, bearing, transparency, visibility, clickability and wrapper objects. Getters declare no
 * checked exception, while every setter and remove declares RemoteException.
 * GroundOverlayDelegateProxy implements it for remote objects, and
 * GroundOverlayDelegateStub.asInterface picks between a local instance and that proxy.
 */
package app.maps.model;

import android.os.IInterface;
import android.os.RemoteException;

import app.wrapper.ObjectWrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GroundOverlayDelegate extends IInterface {
    float getTransparency();

    float getBearing();

    ObjectWrapper getWrapper();

    boolean isClickable();

    void setTransparency(float transparency)
            throws RemoteException;

    void setWrapper(ObjectWrapper wrapper)
            throws RemoteException;

    void setBounds(LatLngBounds latLngBounds)
            throws RemoteException;

    boolean contains(GroundOverlayDelegate groundOverlayDelegate);

    void setBearing(float bearing)
            throws RemoteException;

    /**
     * Width comes before height, and the proxy writes the two floats to the parcel in that order.
     */
    void setDimensions(float width, float height)
            throws RemoteException;

    void setWidth(float width)
            throws RemoteException;

    /**
     * This is a separate operation from setWrapper; the proxy sends the two under different codes.
     */
    void setTagWrapper(ObjectWrapper wrapper)
            throws RemoteException;

    void setHeight(float height)
            throws RemoteException;

    void setClickable(boolean clickable)
            throws RemoteException;

    LatLngBounds getBounds();

    float getHeight();

    String getId();

    LatLng getPosition();

    float getWidth();

    boolean isVisible();

    int hashCodeRemote();

    void remove()
            throws RemoteException;

    void setPosition(LatLng latLng)
            throws RemoteException;

    void setVisible(boolean visible)
            throws RemoteException;

    float getZIndex();
}
