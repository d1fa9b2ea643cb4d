// Stand-in for the Play Store install referrer client proxy
// (com.google.android.finsky.externalreferrer.IGetInstallReferrerService): sends a request Bundle
// as call 1 and returns the reply Bundle.
package com.galbevio.emoji;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzew;
import com.google.android.gms.internal.ads.zzey;

final class InstallReferrerProxy extends zzew implements InstallReferrerService {
    InstallReferrerProxy(IBinder binder) {
        super(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public Bundle sendRequest(Bundle bundle) {
        Parcel data = obtainAndWriteInterfaceToken();
        zzey.zzb(data, bundle);
        Parcel reply = transactAndReadException(1, data);
        Bundle result = zzey.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }
}
