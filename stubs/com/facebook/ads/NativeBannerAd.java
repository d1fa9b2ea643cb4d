// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.NativeBannerAd): see NativeAdBase.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
