// Stand-in for Google Mobile Ads SDK 17's internal interstitial manager (the field behind
// InterstitialAd / PublisherInterstitialAd). zza(request) loads: an ad unit id fills with a plain
// placeholder creative, an empty one fails with ERROR_CODE_NO_FILL (3). show() opens InterstitialActivity,
// which reports open, impression, click (and leaving the app) and close.
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;


public final class InterstitialAdCore {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Context context;
    private String adUnitId;
    azw adListener;
    private boolean loaded;

    InterstitialAdCore(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void zza(AdRequestParcel request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    loaded = true;
                    adListener.onAdLoaded();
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
        final azw listener = adListener;
        InterstitialActivity.show(context, new InterstitialActivity.Host() {
            @Override
            public void onOpened() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdLeftApplication();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
