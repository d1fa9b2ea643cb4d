package com.galbevio.emoji;

/**
 * The Smaato interstitial of the ad library. The ad itself is held by SmaatoInterstitialManager:
 * showing claims it there, and the manager passes its show, click and close on to this ad.
 */
public final class SmaatoInterstitialAd extends InterstitialAd2 implements SingleInstanceAdapterManager.AdListener2 {
    public SmaatoInterstitialAd(AdRequest request) {
        super(request);
    }

    @Override
    public void performShow() {
        SmaatoInterstitialManager.isMainThread().activateListener(SmaatoInterstitialManager.adTypeKey, this);
    }

    @Override
    public void onAdShown() {
        finishShow();
    }

    @Override
    public void onAdFailed(AdError2 error) {
        onShowFailed(error);
    }

    @Override
    public void onAdClicked() {
        onAdClick();
    }

    @Override
    public void onAdClosed() {
        onClose();
    }

    @Override
    public void onAdReleased() {
    }

    @Override
    protected void release() {
        SmaatoInterstitialManager.isMainThread().removeListener(SmaatoInterstitialManager.adTypeKey, this);
        super.release();
    }
}
