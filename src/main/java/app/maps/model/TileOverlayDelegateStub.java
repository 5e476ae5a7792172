package app.maps.model;

import android.os.IBinder;

public abstract class TileOverlayDelegateStub extends BinderStub
    implements TileOverlayDelegate
{

    /**
     * Returns the local object when the binder lives in this process, so calls skip parceling;
     * otherwise a proxy is built.
     */
    public static TileOverlayDelegate asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        android.os.IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
        if(iinterface instanceof TileOverlayDelegate)
            return (TileOverlayDelegate)iinterface;
        else
            return new TileOverlayDelegateProxy(ibinder);
    }

    protected TileOverlayDelegateStub()
    {
        // A null descriptor is passed to attachInterface, so queryLocalInterface with the real
        // descriptor will not find this object.
        super(null);
    }
}
