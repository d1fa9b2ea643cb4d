// Stand-in for Google Mobile Ads SDK 17 (com.google.android.gms.ads.reward.RewardedVideoAdListener),
// with the readable method names this app's build gave it.
package com.google.android.gms.ads.reward;

import com.galbevio.emoji.RewardInfo;

public interface RewardedVideoAdListener {
    void onVideoLoaded();

    void onVideoLoadFailed(int errorCode);

    void onVideoRewarded(RewardInfo reward);

    void onVideoOpened();

    void onVideoStarted();

    void onVideoClosed();

    void onVideoLeftApplication();

    void onVideoCompleted();
}
