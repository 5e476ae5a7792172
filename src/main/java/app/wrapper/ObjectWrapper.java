/*
 * Declares the binder interface for an object that crosses a binder only as its binder and has no
 * calls of its own. Stub.asInterface turns a received binder back into this type, and the Proxy
 * passes the binder and DESCRIPTOR to RemoteProxyBase.
 */
package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import app.maps.model.RemoteProxyBase;

/**
 * An object handed across a binder as its binder only (the maps delegates' wrapped values and
 * tags); it has no calls of its own.
 */
public interface ObjectWrapper extends IInterface {

    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub {

        /**
         * Uses the local object when the binder lives in this process, otherwise a proxy; a null
         * binder gives null.
         */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The query returns an object only when the binder was created in this process, so no
            // proxy is needed in that case.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) localInterface;
            }
            // A binder from another process gets a proxy that carries nothing beyond the binder
            // and its descriptor.
            return new Proxy(binder);
        }

        private static final class Proxy extends RemoteProxyBase implements ObjectWrapper {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
