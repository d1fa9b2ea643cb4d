package net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter;

import android.app.Application;

import net.vallara.ads.adadapter.SmaatoInterstitialAdapter.SmaatoInterstitialAdapter;

/**
 * Smaato video interstitial: only the SDK start AdAdapterManager calls; it shares
 * SmaatoInterstitialManager with the Smaato interstitial.
 */
public class SmaatovideoInterstitialAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        SmaatoInterstitialAdapter.initializeSDK(app, callback);
    }
}
