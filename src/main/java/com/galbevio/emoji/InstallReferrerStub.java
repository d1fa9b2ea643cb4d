/*
 * Turns an IBinder into an InstallReferrerService. A null binder gives null, and an object
 * registered locally under the interface descriptor is returned directly.
 */
package com.galbevio.emoji;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.measurement.zzr;

public abstract class InstallReferrerStub extends zzr implements InstallReferrerService {
    public static InstallReferrerService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        if (queryLocalInterface instanceof InstallReferrerService) {
            return (InstallReferrerService) queryLocalInterface;
        }
        // Binders without a matching local interface, such as those from another process, are
        // wrapped in a proxy.
        return new InstallReferrerProxy(binder);
    }

    protected InstallReferrerStub() {
        super(null);
    }
}
