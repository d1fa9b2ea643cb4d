package com.galbevio.emoji;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.List;

/**
 * A loaded Facebook native ad (also the bidding one) as a native ad of the ad library. primaryView
 * (IMAGEVIEW or MEDIAVIEW) says what the primary view shows. Registering the shown view reports the
 * impression; taps on it are clicks.
 */
public class FacebookNativeAd extends AdAdapter2 {
    protected NativeAdBase nativeAd;
    // Kept as the adapter's config gives it; the stand-in SDK serves no media, so both options
    // show the same.
    final String primaryView;

    public FacebookNativeAd(AdRequest request, NativeAdBase nativeAd) {
        this(request, nativeAd, "MEDIAVIEW");
    }

    public FacebookNativeAd(AdRequest request, NativeAdBase nativeAd, String primaryView) {
        super(request);
        this.nativeAd = nativeAd;
        this.primaryView = primaryView;
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookNativeAd.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                reportImpression();
            }
        });
    }

    @Override
    protected boolean canShow(NativeAdView nativeAdView) {
        return nativeAdView.getAdTitleView() != null && nativeAdView.getAdActionView() != null && nativeAdView.getAdChoiceView() != null;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getTitle() {
        return text(nativeAd == null ? null : nativeAd.getAdHeadline());
    }

    @Override
    public String getSubTitle() {
        return text(nativeAd == null ? null : nativeAd.getAdvertiserName());
    }

    @Override
    public String getBody() {
        return text(nativeAd == null ? null : nativeAd.getAdBodyText());
    }

    @Override
    public String getIconTitle() {
        return "";
    }

    @Override
    public String getPrimaryTitle() {
        return "";
    }

    @Override
    public String getActionText() {
        return text(nativeAd == null ? null : nativeAd.getAdCallToAction());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected void registerClickViews(View adView, List<View> clickViewIds) {
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(adView);
        }
    }

    @Override
    public void onDestroyAd() {
    }

    @Override
    protected void release() {
        super.release();
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
