// Stand-in for Play services IObjectWrapper (com.google.android.gms.dynamic): an object passed
// across a binder as an opaque interface; Stub.asInterface turns a binder back into one.
package com.galbevio.emoji;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzex;

public interface ObjectWrapper extends IInterface {

    abstract class Stub extends zzex implements ObjectWrapper {
        static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        protected Stub() {
            super(DESCRIPTOR);
        }

        /** Null for a null binder, the local object in this process, else a proxy for the binder. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ObjectWrapper ? (ObjectWrapper) local : new Proxy(binder);
        }

        static final class Proxy extends zzew implements ObjectWrapper {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
