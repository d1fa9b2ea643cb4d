// Stand-in for Google Mobile Ads SDK 17 internal singleton com.google.android.gms.internal.ads.zzzc
// (behind MobileAds): zza(...) = initialize, app mute/volume and the rewarded video instance.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class zzzc {
    private static final zzzc instance = new zzzc();

    private String appId;
    private boolean appMuted;
    private float appVolume = 1.0f;
    private RewardedVideoAd rewardedVideoAd;

    public static zzzc zzqq() {
        return instance;
    }

    public synchronized void zza(Context context, String applicationCode, Object settings) {
        if (context == null || applicationCode == null || applicationCode.isEmpty()) {
            throw new IllegalArgumentException("Application code must not be empty");
        }
        appId = applicationCode;
    }

    public synchronized boolean isInitialized() {
        return appId != null;
    }

    public synchronized void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public synchronized void setAppVolume(float volume) {
        if (volume < 0.0f || volume > 1.0f) {
            throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        }
        appVolume = volume;
    }

    public synchronized boolean isAppMuted() {
        return appMuted;
    }

    public synchronized float getAppVolume() {
        return appVolume;
    }

    public synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context);
        }
        return rewardedVideoAd;
    }
}
