package net.vallara.ads.adadapter.StartappInterstitialAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.StartappAdCommon;

/**
 * StartApp interstitial: only the SDK start AdAdapterManager calls.
 */
public class StartappInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        StartappAdCommon.initialize(app, callback);
    }
}
