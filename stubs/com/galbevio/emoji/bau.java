// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.NativeContentAd and its
// OnContentAdLoadedListener, under the obfuscated names (bau, bau.a) this app's build used.
package com.galbevio.emoji;

public final class bau extends ContentNativeAd {
    public interface a {
        void onContentAdLoaded(bau ad);
    }

    bau(azw adListener) {
        super(adListener);
    }
}
