/*
 * Interstitial ad that shows through the shared InmobiInterstitialManager, registering itself as
 * the listener for its first placement id and turning the manager's shown, failed, clicked and
 * closed callbacks into the matching base-class lifecycle calls.
 */
package com.galbevio.emoji;

public final class InmobiInterstitialAd extends InterstitialAd2 implements SingleInstanceAdapterManager.AdListener2 {

    public InmobiInterstitialAd(AdRequest config) {
        super(config);
    }

    @Override
    public final void performShow() {
        // Only ids[0] is used as the key, and release removes the listener under that same key.
        InmobiInterstitialManager.getInstance().activateListener(config.ids[0],this);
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
    public final void release() {
        InmobiInterstitialManager.getInstance().removeListener(config.ids[0],this);
        super.release();
    }
}
