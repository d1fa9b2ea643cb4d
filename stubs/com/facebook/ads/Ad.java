// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.Ad): the common face of every ad
// object; only the members the app's adapters call.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void loadAdFromBid(String bidPayload);

    boolean isAdInvalidated();

    void destroy();
}
