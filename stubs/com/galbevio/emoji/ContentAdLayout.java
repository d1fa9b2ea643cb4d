// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.NativeContentAdView under the readable
// name this app's build gave it: the frame a Content ad is shown in. setNativeAd registers the asset
// views given before it, so the ad reports its impression and taps on them as clicks.
package com.galbevio.emoji;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ContentAdLayout extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;
    private NativeMediaView mediaView;

    public ContentAdLayout(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setLogoView(View view) {
        imageView = view;
    }

    public void setMediaView(NativeMediaView view) {
        mediaView = view;
    }

    public void setNativeAd(ContentNativeAd ad) {
        if (ad != null) {
            ad.register(headlineView, bodyView, callToActionView, imageView, mediaView);
        }
    }
}
