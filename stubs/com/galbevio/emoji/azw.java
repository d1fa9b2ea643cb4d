// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.AdListener, under the obfuscated
// name (azw) this app's build used for it. AdEventListener and AdStateListener are its readable names.
package com.galbevio.emoji;

public abstract class azw {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
