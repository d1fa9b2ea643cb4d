// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.RewardedVideoAdListener).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
