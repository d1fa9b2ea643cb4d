/*
 * Subclass of zzbut in which all three overridden methods throw NoSuchMethodError, so any call on
 * an instance fails immediately instead of returning.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzbuq;
import com.google.android.gms.internal.ads.zzbur;
import com.google.android.gms.internal.ads.zzbut;
import com.google.android.gms.internal.ads.zzbuz;

public final class UnsupportedStub extends zzbut<UnsupportedStub> {
    @Override
    public final zzbuz zza(zzbuq zzbuq) {
        throw new NoSuchMethodError();
    }

    @Override
    public final void zza(zzbur zzbur) {
        throw new NoSuchMethodError();
    }

    @Override
    public final int zzt() {
        throw new NoSuchMethodError();
    }
}
