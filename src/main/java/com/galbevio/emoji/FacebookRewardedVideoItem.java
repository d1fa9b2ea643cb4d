package com.galbevio.emoji;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * A loaded Facebook rewarded video (also the bidding one): showing it reports the impression, a
 * finished video rewards the user, then the close goes to the ad library.
 */
public final class FacebookRewardedVideoItem extends RewardAdAdapter {
    private RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedVideoItem(AdRequest request, RewardedVideoAd rewardedVideoAd) {
        super(request);
        this.rewardedVideoAd = rewardedVideoAd;
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                rewardUser();
            }

            @Override
            public void onRewardedVideoClosed() {
                closeAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookRewardedVideoItem.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                dismiss();
            }
        });
    }

    @Override
    public void onShowReward() {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    protected void release() {
        super.release();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }
}
