package app.maps.model;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for local ground overlay implementations; it also turns raw binders into typed delegates.
 */
public abstract class GroundOverlayDelegateStub extends BinderStub implements GroundOverlayDelegate {

    // Uses the local implementation when the binder lives in this process, otherwise a proxy.
    public static GroundOverlayDelegate asInterface(IBinder binder) {
        // A null binder maps to a null delegate rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
        // An object in the same process is returned directly, with no parcel traffic.
        if (localInterface instanceof GroundOverlayDelegate) {
            return (GroundOverlayDelegate) localInterface;
        }
        return new GroundOverlayDelegateProxy(binder);
    }

    protected GroundOverlayDelegateStub() {
        // The base receives the interface descriptor so local lookup and incoming calls can match it.
        super("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }
}
