/*
 * Subclass of zzbv typed to zzcj. Its constructor passes the analytics object on together with a
 * new zzci built from the same object.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzaw;
import com.google.android.gms.internal.measurement.zzbv;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.internal.measurement.zzcj;

public final class MeasurementServiceBinder extends zzbv<zzcj> {
    public MeasurementServiceBinder(zzaw analytics) {
        super(analytics, new zzci(analytics));
    }
}
