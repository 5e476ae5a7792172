/*
 * Server-side base for tile overlays, plus the lookup from a binder to the interface.
 */
package app.maps.model;

import android.os.IBinder;

public abstract class TileOverlayDelegateStub extends BinderStub
    implements TileOverlayDelegate
{

    public static TileOverlayDelegate asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        // A same-process binder registered under this descriptor is used directly; any other
        // non-null binder is wrapped in a TileOverlayDelegateProxy.
        android.os.IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
        if(iinterface instanceof TileOverlayDelegate)
            return (TileOverlayDelegate)iinterface;
        else
            return new TileOverlayDelegateProxy(ibinder);
    }

    protected TileOverlayDelegateStub()
    {
        // Passes the interface descriptor so local lookup and incoming calls can match it.
        super("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
    }
}
