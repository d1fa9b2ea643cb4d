// Stand-in for Google Mobile Ads zzbif (an ads event); used here only as a type.
package com.google.android.gms.internal.ads;

public class zzbif {
}
