// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.InterstitialAd under the readable
// name this app's build gave it: ad is the SDK's internal interstitial manager (see
// InterstitialAdCore).
package com.galbevio.emoji;

import android.content.Context;

public class InterstitialAdHolder {
    public final InterstitialAdCore ad;

    public InterstitialAdHolder(Context context) {
        ad = new InterstitialAdCore(context);
    }

    public void setAdListener(azw listener) {
        ad.adListener = listener;
    }
}
