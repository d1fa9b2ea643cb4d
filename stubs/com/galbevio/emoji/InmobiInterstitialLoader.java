// Stand-in for InMobi SDK 7.x (com.inmobi.ads.InMobiInterstitial, flattened into this package as InmobiInterstitialLoader): the
// state of one interstitial; the app's InmobiInterstitialManager runs its load and show itself.
package com.galbevio.emoji;

import android.content.Context;

public final class InmobiInterstitialLoader {
    public interface LoadListener {
        void onAdLoadSucceeded();

        void onAdLoadFailed(InmobiError error);

        void onAdReceived();

        void onAdDisplayFailed();

        void onAdWillDisplay();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdInteraction();

        void onUserLeftApplication();

        void onAdRewardActionCompleted();
    }

    public static final String LOG_TAG = "InMobiInterstitial";

    public final Context context;
    public final long placementId;
    public final LoadListener loadListener;
    public LoadListener showListener;
    /** What the ad unit reports to: the load listener. */
    public final LoadListener placement;
    public final boolean initialized;
    public boolean loadStarted;
    public boolean fullscreen;
    public String adSpaceType;
    public int priority;
    public AdUnit adUnit;
    public String displayToken;
    public String adKey;

    public InmobiInterstitialLoader(Context context, long placementId, LoadListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.loadListener = listener;
        this.placement = listener;
        this.initialized = InmobiSdkWrapper.isSDKInitialized();
    }

    public void trackEvent(String eventType, String detail) {
        InmobiLog.log(InmobiLog.Severity.INTERNAL, LOG_TAG, eventType + " " + detail + " pid:" + placementId);
    }
}
