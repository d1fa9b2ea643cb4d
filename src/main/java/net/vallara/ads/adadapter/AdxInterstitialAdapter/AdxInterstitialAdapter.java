/*
 * Serves Ad Exchange interstitials by reusing DfpInterstitialAdapter's loading and changing only
 * setup: the SDK check is delegated to the Dfp adapter, initialization and readiness go through
 * GoogleAdCommon on the main handler, and cache times become 3600, 100, 5.
 */
package net.vallara.ads.adadapter.AdxInterstitialAdapter;

import com.galbevio.emoji.HandlerHub;

import android.app.Application;
import android.content.Context;

import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.GoogleAdCommon;

import net.vallara.ads.adadapter.DfpInterstitialAdapter.DfpInterstitialAdapter;

public class AdxInterstitialAdapter extends DfpInterstitialAdapter {

    public static boolean initSDK(Context context) {
        return DfpInterstitialAdapter.initSDK(context);
    }

    public static void initializeSDK(Application app, Runnable finishCallback) {
        GoogleAdCommon.initialize(app, finishCallback, HandlerHub.InstanceHolder.getInstance().mainHandler);
    }

    public AdxInterstitialAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }

    @Override
    public final boolean canStartLoading() {
        return GoogleAdCommon.isInitialized();
    }

    @Override
    public final void init() {
        adConfig.setCacheTimes(3600, 100, 5);
    }
}
