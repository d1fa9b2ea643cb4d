// Stand-in for InMobi SDK 7.x (com.inmobi.ads.AdUnit, flattened into this package): one interstitial request and its ad.
// loadRegular answers on the main thread: once the SDK is started (InmobiSdkWrapper) and with a
// placement id it loads a plain placeholder creative, otherwise the request fails; the fetch state
// task fails a request still loading after the fetch timeout. show() opens the creative full screen
// (InterstitialActivity): will display, displayed, interaction on a tap, dismissed on leaving.
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdUnit extends CachedAdUnit {
    public static final class Factory {
        public static AdUnit create(Context context, AdUnitKey key, InmobiInterstitialLoader.LoadListener listener) {
            return new AdUnit(context, key);
        }
    }

    private static final long FETCH_TIMEOUT_MILLIS = 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    public final long placementId;
    public final String key;
    public String adSpaceType;
    public int fetchPriority;
    public boolean presenterActive;
    public boolean paused;
    private AdContext.Type adContext;
    private boolean loading;

    AdUnit(Context context, AdUnitKey unitKey) {
        this.context = context;
        this.placementId = unitKey.placementId;
        this.key = unitKey.placementId + "_" + unitKey.type;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public void setContext(AdContext.Type type) {
        adContext = type;
    }

    public AdPresenter getPresenter() {
        return null;
    }

    public void loadRegular(final InmobiInterstitialLoader.LoadListener listener) {
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loading || destroyed) {
                    return;
                }
                loading = false;
                if (!InmobiSdkWrapper.isSDKInitialized()) {
                    listener.onAdLoadFailed(new InmobiError("SDK not initialized"));
                } else if (placementId <= 0) {
                    listener.onAdLoadFailed(new InmobiError("Invalid placement id"));
                } else {
                    loadedAt = System.currentTimeMillis();
                    listener.onAdReceived();
                    listener.onAdLoadSucceeded();
                }
            }
        });
    }

    public void startFetchStateTask(final InmobiInterstitialLoader.LoadListener listener) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading && !destroyed) {
                    loading = false;
                    listener.onAdLoadFailed(new InmobiError("Ad request timed out"));
                }
            }
        }, FETCH_TIMEOUT_MILLIS);
    }

    public void show(final InmobiInterstitialLoader.LoadListener listener) {
        if (loadedAt == 0 || destroyed || isExpired()) {
            listener.onAdDisplayFailed();
            return;
        }
        loadedAt = 0;
        listener.onAdWillDisplay();
        InterstitialActivity.show(context, new InterstitialActivity.Host() {
            @Override
            public void onOpened() {
                listener.onAdDisplayed();
            }

            @Override
            public void onClicked() {
                listener.onAdInteraction();
            }

            @Override
            public void onClosed() {
                listener.onAdDismissed();
            }
        });
    }
}
