// Stand-in for Facebook Audience Network bidding kit (com.facebook.bidding.FBAdBidFormat).
package com.facebook.bidding;

public enum FBAdBidFormat {
    BANNER_HEIGHT_50, BANNER_HEIGHT_250, INTERSTITIAL, NATIVE, NATIVE_BANNER, REWARDED_VIDEO
}
