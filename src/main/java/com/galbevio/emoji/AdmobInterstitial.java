/*
 * Adapts a loaded interstitial holder to the InterstitialAd2 base. A listener attached in the
 * constructor turns SDK callbacks into base-class events: open becomes shown, leaving the app
 * becomes a click, and close becomes onClose. performShow displays the ad only when its inner ad
 * reports loaded, and release detaches the listener and drops both references.
 */
package com.galbevio.emoji;

public final class AdmobInterstitial extends InterstitialAd2 {
    protected InterstitialAdHolder interstitialAd;
    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor attaches it.
     */
    private AdEventListener listener2 = new AdEventListener() {
        @Override
        public final void onAdClosed() {
            Logger.infoTagged("AcbAdmobInterstitialAd", "onAdClosed(), user close the Ad");
            onClose();
        }

        @Override
        public final void onAdImpression() {
            reportImpression();
        }

        @Override
        public final void onAdLeftApplication() {
            Logger.infoTagged("AcbAdmobInterstitialAd", "onAdLeftApplication(), user click the Ad");
            onAdClick();
        }

        @Override
        public final void onAdOpened() {
            Logger.infoTagged("AcbAdmobInterstitialAd", "onAdOpened(), Ad display");
            notifyShown();
        }
    };

    public AdmobInterstitial(AdRequest adRequest, InterstitialAdHolder interstitialAd) {
        super(adRequest);
        this.interstitialAd = interstitialAd;
        this.interstitialAd.setAdListener(listener2);
    }


    @Override
    public final void performShow() {
        Logger.infoTagged("AcbAdmobInterstitialAd", "show(), interstitialAd = " + this.interstitialAd);
        // The holder is null after release, so showing a released ad does nothing.
        if (this.interstitialAd == null) {
            return;
        }
        Logger.infoTagged("AcbAdmobInterstitialAd", "showAd(), interstitialAd.isLoaded() = " + this.interstitialAd.ad.isLoaded());
        if (this.interstitialAd.ad.isLoaded()) {
            // The mute state comes from the inherited ready flag and is applied just before show.
            GoogleAdCommon.setMuted(ready);
            this.interstitialAd.ad.show();
        }
    }

    @Override
    public final void release() {
        super.release();
        // Guarded so a second release does not touch the holder after it was dropped.
        if (this.interstitialAd != null) {
            this.interstitialAd.setAdListener(null);
            this.listener2 = null;
            this.interstitialAd = null;
        }
    }
}
