package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

/**
 * A loaded MoPub static native ad as a native ad of the ad library: its five assets, and the shown
 * view prepared with MoPub so that the impression and clicks reach the ad library.
 */
public final class MopubNativeAd extends AdAdapter2 {
    private final Context context;
    private NativeAd nativeAd;
    private StaticNativeAd staticAd;
    private View preparedView;

    public MopubNativeAd(AdRequest request, Context context, NativeAd nativeAd) {
        super(request);
        this.context = context;
        this.nativeAd = nativeAd;
        this.staticAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                reportImpression();
            }

            @Override
            public void onClick(View view) {
                onAdClicked();
            }
        });
    }

    @Override
    protected boolean canShow(NativeAdView nativeAdView) {
        return nativeAdView.getAdTitleView() != null && nativeAdView.getAdActionView() != null;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getTitle() {
        return text(staticAd == null ? null : staticAd.getTitle());
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public String getBody() {
        return text(staticAd == null ? null : staticAd.getText());
    }

    @Override
    public String getIconTitle() {
        return text(staticAd == null ? null : staticAd.getIconImageUrl());
    }

    @Override
    public String getPrimaryTitle() {
        return text(staticAd == null ? null : staticAd.getMainImageUrl());
    }

    @Override
    public String getActionText() {
        return text(staticAd == null ? null : staticAd.getCallToAction());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected void registerClickViews(View adView, List<View> clickViewIds) {
        if (nativeAd != null) {
            preparedView = adView;
            nativeAd.prepare(adView);
        }
    }

    @Override
    public void onDestroyAd() {
    }

    @Override
    protected void release() {
        super.release();
        if (nativeAd != null) {
            if (preparedView != null) {
                nativeAd.clear(preparedView);
                preparedView = null;
            }
            nativeAd.destroy();
            nativeAd = null;
            staticAd = null;
        }
    }
}
