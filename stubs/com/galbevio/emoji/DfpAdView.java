// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.doubleclick.PublisherAdView under
// the readable name this app's build gave it (see BaseAdView); it is an AdView with several sizes,
// of which the stand-in serves the first.
package com.galbevio.emoji;

import android.content.Context;

public class DfpAdView extends BannerAdView {
    public DfpAdView(Context context) {
        super(context);
    }

    public void setAdSizes(BannerSize... adSizes) {
        setAdSize(adSizes.length > 0 ? adSizes[0] : null);
    }
}
