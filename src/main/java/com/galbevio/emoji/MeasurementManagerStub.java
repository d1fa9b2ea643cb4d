/*
 * Turns a raw IBinder into a MeasurementManager. A null binder gives null, an object in the same
 * process gives its local implementation, and anything else is wrapped in MeasurementManagerProxy.
 */
package com.galbevio.emoji;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzex;

public abstract class MeasurementManagerStub extends zzex implements MeasurementManager {
    public static MeasurementManager asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns non-null only for an object in this process that is
        // registered under this descriptor.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
        return queryLocalInterface instanceof MeasurementManager ? (MeasurementManager) queryLocalInterface : new MeasurementManagerProxy(iBinder);
    }

    protected MeasurementManagerStub() {
        // Passes the interface descriptor to zzex.
        super("com.google.android.gms.ads.measurement.IMeasurementManager");
    }
}
