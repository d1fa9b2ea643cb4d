package com.galbevio.emoji;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * A loaded MoPub interstitial: showing it reports show and impression, then clicks and the close,
 * to the ad library.
 */
public final class MopubInterstitialAd extends InterstitialAd2 {
    private MoPubInterstitial interstitial;

    public MopubInterstitialAd(AdRequest request, MoPubInterstitial interstitial) {
        super(request);
        this.interstitial = interstitial;
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                finishShow();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial ad) {
                onAdClick();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                onClose();
            }
        });
    }

    @Override
    public void performShow() {
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    protected void release() {
        super.release();
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
            interstitial = null;
        }
    }
}
