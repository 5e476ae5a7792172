package app.maps.model;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for local indoor level implementations; it also wraps raw binders into delegates.
 */
public abstract class IndoorLevelDelegateStub extends BinderStub implements IndoorLevelDelegate {

    // Uses the local implementation when the binder lives in this process, otherwise a proxy.
    public static IndoorLevelDelegate asInterface(IBinder binder) {
        // A null binder maps to a null delegate.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
        // Same-process objects are used directly and need no proxy.
        if (localInterface instanceof IndoorLevelDelegate) {
            return (IndoorLevelDelegate) localInterface;
        }
        return new IndoorLevelDelegateProxy(binder);
    }

    protected IndoorLevelDelegateStub() {
        // Passes the interface descriptor so local lookup and incoming calls can match it.
        super("com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
    }
}
