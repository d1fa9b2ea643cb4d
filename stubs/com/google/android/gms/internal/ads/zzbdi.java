// Stand-in for Google Mobile Ads zzbdi (a video player); used here only as a type.
package com.google.android.gms.internal.ads;

public abstract class zzbdi {
}
