// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.NativeContentAd under the
// readable name this app's build gave it (see NativeAdBase).
package com.galbevio.emoji;

public class ContentNativeAd extends NativeAdBase {
    ContentNativeAd(azw adListener) {
        super(adListener);
    }

    public Image getLogo() {
        return null;
    }
}
