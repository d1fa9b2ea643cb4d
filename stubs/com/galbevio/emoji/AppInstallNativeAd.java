// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.NativeAppInstallAd under
// the readable name this app's build gave it (see NativeAdBase).
package com.galbevio.emoji;

public class AppInstallNativeAd extends NativeAdBase {
    AppInstallNativeAd(azw adListener) {
        super(adListener);
    }

    public Image getIcon() {
        return null;
    }
}
