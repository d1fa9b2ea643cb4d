package net.vallara.ads.adadapter.VungleInterstitialAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.VungleAdCommon;

/**
 * Vungle interstitial: only the SDK start AdAdapterManager calls.
 */
public class VungleInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        VungleAdCommon.initialize(app, callback);
    }
}
