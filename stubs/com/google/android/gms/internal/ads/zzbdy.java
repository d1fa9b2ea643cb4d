// Stand-in for Google Mobile Ads zzbdy (video player options): the comma-separated player ids
// (zzeto) and two version thresholds (zzetr, zzetl).
package com.google.android.gms.internal.ads;

public class zzbdy {
    public String zzeto;
    public int zzetr;
    public int zzetl;
}
