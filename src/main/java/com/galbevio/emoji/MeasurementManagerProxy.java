/*
 * Client side of the measurement manager Binder interface, which packs each call into a parcel and
 * sends it through the wrapped remote binder.
 */
package com.galbevio.emoji;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;

public final class MeasurementManagerProxy extends zzew implements MeasurementManager {
    MeasurementManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.measurement.IMeasurementManager");
    }

    @Override
    public final void registerProxy(AppMeasurementService appMeasurementService) throws RemoteException {
        // The parcel holds the interface token followed by the service, which zzey.zza writes, and
        // it is sent as transaction code 1.
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzey.zza(obtainAndWriteInterfaceToken, appMeasurementService);
        zza(1, obtainAndWriteInterfaceToken);
    }
}
