// Stand-in for Google Mobile Ads zzbia (the legacy task that builds an AdWebView); the ad web view
// itself is not part of the stand-in, so the task fails.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.galbevio.emoji.AdConfigHolder;
import com.galbevio.emoji.AdResultHolder;
import com.galbevio.emoji.AdWebView;

import java.util.concurrent.Callable;

public final class zzbia implements Callable<AdWebView> {
    public zzbia(Context context, zzbht adSize, String html, boolean z, boolean z2, zzcu settings, zzbbi version,
                 zzaba player, AdConfigHolder config, AdResultHolder result) {
    }

    @Override
    public AdWebView call() {
        throw new UnsupportedOperationException("the ad web view is not part of the stand-in");
    }
}
