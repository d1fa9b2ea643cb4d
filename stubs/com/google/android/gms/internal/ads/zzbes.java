// Stand-in for Google Mobile Ads zzbes (the ExoPlayer wrapper); zzacy gives how many of its players
// exist, and the stand-in creates none.
package com.google.android.gms.internal.ads;

public final class zzbes {
    private static int instances;

    public static int zzacy() {
        return instances;
    }
}
