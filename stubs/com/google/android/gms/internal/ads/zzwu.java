// Stand-in for Google Mobile Ads zzwu (the SDK's service holder); zzpz() gives the flag reader and
// zzd reads a flag's value.
package com.google.android.gms.internal.ads;

public final class zzwu {
    private static final zzwu INSTANCE = new zzwu();

    public static zzwu zzpz() {
        return INSTANCE;
    }

    public final <T> T zzd(zzaac<T> flag) {
        return flag.value;
    }
}
