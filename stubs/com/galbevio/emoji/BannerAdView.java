// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.AdView under the readable name
// this app's build gave it (see BaseAdView).
package com.galbevio.emoji;

import android.content.Context;

public class BannerAdView extends BaseAdView {
    public BannerAdView(Context context) {
        super(context);
    }
}
