// Stand-in for Google Mobile Ads zzaba (video player context); only passed on here.
package com.google.android.gms.internal.ads;

public class zzaba {
}
