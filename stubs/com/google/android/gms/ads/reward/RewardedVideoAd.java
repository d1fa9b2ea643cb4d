// Stand-in for Google Mobile Ads SDK 17 (com.google.android.gms.ads.reward.RewardedVideoAd): the one
// rewarded video of the process. loadAd answers on the main thread: an ad unit id fills with a plain
// placeholder creative, an empty one fails with ERROR_CODE_NO_FILL (3). show() opens InterstitialActivity;
// closing it completes the video and grants the reward before the close.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galbevio.emoji.AdmobRequest;
import com.galbevio.emoji.DfpAdRequest;
import com.galbevio.emoji.RewardInfo;
import com.galbevio.emoji.InterstitialActivity;

public class RewardedVideoAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdmobRequest request) {
        load(adUnitId);
    }

    public void loadAd(String adUnitId, DfpAdRequest request) {
        load(adUnitId);
    }

    private void load(final String adUnitId) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onVideoLoadFailed(ERROR_CODE_NO_FILL);
                } else {
                    loaded = true;
                    listener.onVideoLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        InterstitialActivity.show(context, new InterstitialActivity.Host() {
            @Override
            public void onOpened() {
                if (listener != null) {
                    listener.onVideoOpened();
                    listener.onVideoStarted();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onVideoLeftApplication();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onVideoCompleted();
                    listener.onVideoRewarded(new RewardInfo("", 1));
                    listener.onVideoClosed();
                }
            }
        });
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
    }
}
