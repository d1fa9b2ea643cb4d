/*
 * Converts an IBinder into an OmidService. A null binder gives null, queryLocalInterface supplies
 * the in-process implementation when there is one, and any other binder is wrapped in an
 * OmidServiceProxy.
 */
package com.galbevio.emoji;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzex;

public abstract class OmidServiceStub extends zzex implements OmidService {
    public static OmidService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.omid.IOmid");
        return queryLocalInterface instanceof OmidService ? (OmidService) queryLocalInterface : new OmidServiceProxy(iBinder);
    }

    protected OmidServiceStub() {
        super(null);
    }
}
