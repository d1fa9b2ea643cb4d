package com.galbevio.emoji;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * A loaded Facebook interstitial (also the bidding one): showing it reports show and impression,
 * then clicks and the close, to the ad library.
 */
public final class FacebookInterstitialAdItem extends InterstitialAd2 {
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAdItem(AdRequest request, InterstitialAd interstitialAd) {
        super(request);
        this.interstitialAd = interstitialAd;
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                finishShow();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                onAdClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public void performShow() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void release() {
        super.release();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
