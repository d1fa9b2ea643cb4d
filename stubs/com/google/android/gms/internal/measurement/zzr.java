// Stand-in for Play services measurement zzr (binder stub base, like BaseStub): a Binder that is
// its own interface under the given descriptor.
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class zzr extends Binder implements IInterface {
    protected zzr(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
