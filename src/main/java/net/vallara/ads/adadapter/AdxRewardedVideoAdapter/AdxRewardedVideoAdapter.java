/*
 * Serves Ad Exchange rewarded video by deferring the SDK check, initialization and readiness to
 * DfpRewardedVideoAdapter, changing only the cache times to 1800, -1, -1 and making both overrides
 * final.
 */
package net.vallara.ads.adadapter.AdxRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.galbevio.emoji.AdRequest;

import net.vallara.ads.adadapter.DfpRewardedVideoAdapter.DfpRewardedVideoAdapter;

public class AdxRewardedVideoAdapter extends DfpRewardedVideoAdapter {

    public static boolean initSDK(Context context) {
        return DfpRewardedVideoAdapter.initSDK(context);
    }

    public static void initializeSDK(Application app, Runnable finishCallback) {
        DfpRewardedVideoAdapter.initializeSDK(app, finishCallback);
    }

    public AdxRewardedVideoAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }

    @Override
    public final boolean canStartLoading() {
        return super.canStartLoading();
    }

    @Override
    public final void init() {
        adConfig.setCacheTimes(1800, -1,-1);
    }

}
