// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.doubleclick.PublisherInterstitialAd,
// under the obfuscated name (bal) this app's build used: field a is the internal interstitial manager,
// a(listener) = setAdListener. It is an InterstitialAd (InterstitialAdHolder) for DFP.
package com.galbevio.emoji;

import android.content.Context;

public final class bal extends InterstitialAdHolder {
    public final InterstitialAdCore a;

    public bal(Context context) {
        super(context);
        a = ad;
    }

    public final void a(azw listener) {
        setAdListener(listener);
    }
}
