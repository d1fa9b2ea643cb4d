// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.NativeAd): see NativeAdBase.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
