// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.NativeAppInstallAd and its
// OnAppInstallAdLoadedListener, under the obfuscated names (bas, bas.a) this app's build used.
package com.galbevio.emoji;

public final class bas extends AppInstallNativeAd {
    public interface a {
        void onAppInstallAdLoaded(bas ad);
    }

    bas(azw adListener) {
        super(adListener);
    }
}
