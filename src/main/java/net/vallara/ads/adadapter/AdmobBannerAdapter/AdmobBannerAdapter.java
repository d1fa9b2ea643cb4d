package net.vallara.ads.adadapter.AdmobBannerAdapter;

import android.app.Application;

import com.galbevio.emoji.GoogleAdCommon;
import com.galbevio.emoji.HandlerHub;

/**
 * AdMob banner: only the Google Mobile Ads start AdAdapterManager calls (GDPR goes
 * through GoogleAdCommon).
 */
public class AdmobBannerAdapter {
    private static boolean initialized;

    /**
     * Set once the app has started the ad library (MainApplication), as DfpBannerAdapter does.
     */
    public static void markInitialized() {
        initialized = true;
    }

    public static void initializeSDK(Application app, Runnable callback) {
        GoogleAdCommon.initialize(app, callback, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }
}
