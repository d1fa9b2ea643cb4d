// Stand-in for Google Mobile Ads zzbbi (the SDK version info of an ad); zzdp is its version name.
package com.google.android.gms.internal.ads;

public class zzbbi {
    public String zzdp;
}
