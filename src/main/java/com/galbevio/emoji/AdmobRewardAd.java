package com.galbevio.emoji;

/**
 * The AdMob/DFP rewarded video as a reward ad of the ad library. The video itself is the SDK's one
 * rewarded instance, held by AdmobRewardManager under its rewardAdKey: showing claims it there, and
 * the manager passes its show, click, reward and close on to this ad.
 */
public final class AdmobRewardAd extends RewardAdAdapter implements SingleInstanceAdapterManager.AdListener2 {
    public AdmobRewardAd(AdRequest request) {
        super(request);
    }

    @Override
    public void onShowReward() {
        AdmobRewardManager.getInstance().activateListener(AdmobRewardManager.rewardAdKey, this);
    }

    @Override
    public void onAdShown() {
        dismiss();
    }

    @Override
    public void onAdClosed() {
        closeAd();
    }

    @Override
    public void onAdFailed(AdError2 error) {
    }

    @Override
    public void onAdReleased() {
    }

    @Override
    protected void release() {
        AdmobRewardManager.getInstance().removeListener(AdmobRewardManager.rewardAdKey, this);
        super.release();
    }
}
