// Stand-in for Google Mobile Ads com.google.android.gms.ads.internal.overlay.zzc (an overlay's
// launch info); used here only as a type.
package com.google.android.gms.ads.internal.overlay;

public final class zzc {
}
