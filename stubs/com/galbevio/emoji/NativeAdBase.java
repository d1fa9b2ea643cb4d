// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.formats.NativeAd (the base of
// app-install and content ads) under the readable name this app's build gave it. The stand-in ad is a
// plain placeholder creative (text assets only, no images, no video). Once shown in its ad layout it
// reports the impression, and taps on its asset views are clicks, both to the loader's AdListener.
package com.galbevio.emoji;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    public static final class VideoController {
        public boolean hasVideoContent() {
            return false;
        }
    }

    private final azw adListener;
    private final VideoController videoController = new VideoController();
    private boolean impressionRecorded;
    private boolean destroyed;

    NativeAdBase(azw adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return new ArrayList<>();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
        destroyed = true;
    }

    void register(View... assetViews) {
        if (destroyed) {
            return;
        }
        for (View view : assetViews) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdOpened();
                            adListener.onAdClicked();
                            adListener.onAdLeftApplication();
                        }
                    }
                });
            }
        }
        if (!impressionRecorded && adListener != null) {
            impressionRecorded = true;
            adListener.onAdImpression();
        }
    }
}
