package com.galbevio.emoji;

/**
 * Shows a native ad as a full-screen interstitial.
 */
public final class NativeInterstitialAd extends InterstitialAd2 {
    public final AdAdapter2 nativeAd;

    public NativeInterstitialAd(AdRequest request, AdAdapter2 nativeAd) {
        super(request);
        this.nativeAd = nativeAd;
    }

    @Override
    public void performShow() {
        showBackgroundActivity(AppContexts.getContext());
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
        super.destroy();
    }
}
