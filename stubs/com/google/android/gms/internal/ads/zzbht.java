// Stand-in for Google Mobile Ads zzbht (the size/format info of an ad); zzafb tells one of its
// boolean properties.
package com.google.android.gms.internal.ads;

public abstract class zzbht {
    public abstract boolean zzafb();
}
