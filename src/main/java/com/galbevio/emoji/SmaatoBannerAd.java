package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

/**
 * A loaded Smaato banner as an express ad: shown when its view is created, clicks go to the ad
 * library.
 */
public final class SmaatoBannerAd extends ExpressAd {
    private BannerView bannerView;

    public SmaatoBannerAd(AdRequest request, BannerView bannerView) {
        super(request);
        this.bannerView = bannerView;
        bannerView.setClickListener(new BannerView.ClickListener() {
            @Override
            public void onClick(BannerView view) {
                onAdClick();
            }
        });
    }

    @Override
    public View createView(Context context) {
        if (bannerView != null) {
            reportImpression();
        }
        return bannerView;
    }

    @Override
    protected void release() {
        super.release();
        if (bannerView != null) {
            bannerView.setClickListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }
}
