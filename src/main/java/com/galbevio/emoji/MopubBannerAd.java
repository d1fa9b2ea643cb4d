package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * A loaded MoPub banner as an express ad: shown when its view is created, clicks go to the ad
 * library.
 */
public final class MopubBannerAd extends ExpressAd {
    private MoPubView moPubView;

    public MopubBannerAd(AdRequest request, MoPubView moPubView) {
        super(request);
        this.moPubView = moPubView;
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                onAdClick();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
    }

    @Override
    public View createView(Context context) {
        if (moPubView != null) {
            reportImpression();
        }
        return moPubView;
    }

    @Override
    protected void release() {
        super.release();
        if (moPubView != null) {
            moPubView.setBannerAdListener(null);
            moPubView.destroy();
            moPubView = null;
        }
    }
}
