package app.maps.model;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for local indoor building implementations; it also turns raw binders into typed delegates.
 */
public abstract class IndoorBuildingDelegateStub extends BinderStub implements IndoorBuildingDelegate {

    // Uses the local implementation when the binder lives in this process, otherwise a proxy.
    public static IndoorBuildingDelegate asInterface(IBinder binder) {
        // A null binder maps to a null delegate.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
        // An object in the same process is returned directly, with no proxy.
        if (localInterface instanceof IndoorBuildingDelegate) {
            return (IndoorBuildingDelegate) localInterface;
        }
        return new IndoorBuildingDelegateProxy(binder);
    }

    protected IndoorBuildingDelegateStub() {
        // Passes the interface descriptor so local lookup and incoming calls can match it.
        super("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
    }
}
