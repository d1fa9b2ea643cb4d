package net.vallara.ads.adadapter.UnityInterstitialAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.UnityAdCommon;

/**
 * Unity Ads interstitial: only the SDK start AdAdapterManager calls.
 */
public class UnityInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        UnityAdCommon.initialize(app, callback);
    }
}
