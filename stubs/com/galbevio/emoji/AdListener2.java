// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.interstitial.InterstitialAdListener, flattened into this package as
// AdListener2): the events of a full-screen ad.
package com.galbevio.emoji;

public interface AdListener2 {
    void onAdReady();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdExpired();
}
