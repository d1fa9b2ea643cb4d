package com.galbevio.emoji;

import com.facebook.ads.NativeBannerAd;

/**
 * A loaded Facebook native banner (also the bidding one): a native ad without a primary image.
 */
public final class FacebookNativeBannerAd extends FacebookNativeAd {
    public FacebookNativeBannerAd(AdRequest request, NativeBannerAd nativeBannerAd) {
        super(request, nativeBannerAd);
    }
}
