package net.vallara.ads.adadapter.ApplovinInterstitialAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.ApplovinAdCommon;

/**
 * AppLovin interstitial: only the SDK start AdAdapterManager calls.
 */
public class ApplovinInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        ApplovinAdCommon.initialize(app, callback);
    }
}
