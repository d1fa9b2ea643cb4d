// Stand-in for Google Mobile Ads zzcu (ad settings); only passed on here.
package com.google.android.gms.internal.ads;

public class zzcu {
}
