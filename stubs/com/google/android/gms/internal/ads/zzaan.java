// Stand-in for Google Mobile Ads zzaan (the flag definitions) with the flags used here: the three
// mraid.js sources, the legacy web view switch and the future timeout. Their values are not known
// (see zzaac).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzaan {
    public static final zzaac<String> zzcpr = new zzaac<String>(null);
    public static final zzaac<String> zzcps = new zzaac<String>(null);
    public static final zzaac<String> zzcpt = new zzaac<String>(null);
    public static final zzaac<Boolean> zzcrc = new zzaac<Boolean>(null);
    public static final zzaac<Long> zzctd = new zzaac<Long>(null);

    /** Loads stored flag values in the SDK; the stand-in has none to load. */
    public static void initialize(Context context) {
    }
}
