/*
 * Server-side base for circle delegates, with a lookup that returns a local circle object directly
 * when the binder lives in this process and a CircleDelegateProxy otherwise; a null binder yields
 * null.
 */
package app.maps.model;

import android.os.IBinder;

public abstract class CircleDelegateStub extends BinderStub
    implements CircleDelegate
{

    public static CircleDelegate asInterface(IBinder ibinder)
    {
        if(ibinder == null)
            return null;
        android.os.IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
        if(iinterface instanceof CircleDelegate)
            return (CircleDelegate)iinterface;
        else
            return new CircleDelegateProxy(ibinder);
    }

    protected CircleDelegateStub()
    {
        // Passes the circle descriptor so local lookup can find this object.
        super("com.google.android.gms.maps.model.internal.ICircleDelegate");
    }
}
