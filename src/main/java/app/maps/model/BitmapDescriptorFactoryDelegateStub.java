/*
 * Server-side base for the bitmap descriptor factory, plus the lookup that turns a binder into
 * that interface.
 */
package app.maps.model;

import android.os.IBinder;

public abstract class BitmapDescriptorFactoryDelegateStub extends BinderStub
    implements BitmapDescriptorFactoryDelegate
{

    public static BitmapDescriptorFactoryDelegate asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        // A binder in this process returns the object its constructor registered, so calls reach
        // it directly. A remote binder, or one registered under another descriptor, gets a proxy
        // instead.
        android.os.IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        if(iinterface instanceof BitmapDescriptorFactoryDelegate)
            return (BitmapDescriptorFactoryDelegate)iinterface;
        else
            return new BitmapDescriptorFactoryDelegateProxy(ibinder);
    }

    protected BitmapDescriptorFactoryDelegateStub()
    {
        // Passes the interface descriptor so local lookup and incoming calls can match it.
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
