/*
 * Declares the binder interface for one tile overlay: reads and writes of fade-in, transparency,
 * visibility and z-index, plus an id, clearing its tile cache, removal, and a comparison and hash
 * code that run through the interface.
 */
package app.maps.model;

import android.os.IInterface;
import android.os.RemoteException;

public interface TileOverlayDelegate
    extends IInterface
{

    public abstract void clearTileCache()
        throws RemoteException;

    /**
     * Only the state-changing calls declare RemoteException.
     */
    public abstract boolean contains(TileOverlayDelegate tileoverlaydelegate);

    public abstract boolean getFadeIn();

    public abstract String getId();

    public abstract float getTransparency();

    public abstract float getZIndex();

    public abstract int hashCodeRemote();

    public abstract boolean isVisible();

    public abstract void remove()
        throws RemoteException;

    public abstract void setFadeIn(boolean flag)
        throws RemoteException;

    public abstract void setTransparency(float f)
        throws RemoteException;

    public abstract void setVisible(boolean flag)
        throws RemoteException;

    public abstract void setZIndex(float f)
        throws RemoteException;
}
