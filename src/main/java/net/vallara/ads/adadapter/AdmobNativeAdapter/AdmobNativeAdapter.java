package net.vallara.ads.adadapter.AdmobNativeAdapter;

import android.app.Application;

import com.galbevio.emoji.GoogleAdCommon;
import com.galbevio.emoji.HandlerHub;

/**
 * AdMob native: only the Google Mobile Ads start AdAdapterManager calls (GDPR goes
 * through GoogleAdCommon).
 */
public class AdmobNativeAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        GoogleAdCommon.initialize(app, callback, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }
}
