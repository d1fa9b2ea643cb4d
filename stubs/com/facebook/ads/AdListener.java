// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.AdListener): load, click and
// impression callbacks of every ad.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
