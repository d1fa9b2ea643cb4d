package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

/**
 * A loaded Facebook banner (also the bidding one) as an express ad: its impression and clicks go to
 * the ad library.
 */
public final class FacebookBannerAd extends ExpressAd {
    private AdView adView;

    public FacebookBannerAd(AdRequest request, AdView adView) {
        super(request);
        this.adView = adView;
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                onAdClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                reportImpression();
            }
        });
    }

    @Override
    public View createView(Context context) {
        return adView;
    }

    @Override
    protected void release() {
        super.release();
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }
}
