/*
 * Rewarded-video adapter that keeps loading, load gating and SDK start-up exactly as the parent
 * adapter does. Both static SDK hooks forward straight to it, and only the cache-time setup in
 * init() is replaced.
 */
package net.vallara.ads.adadapter.DfpRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import com.galbevio.emoji.AdRequest;

import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;

public class DfpRewardedVideoAdapter extends AdmobRewardedVideoAdapter {

    public DfpRewardedVideoAdapter(Context context, AdRequest request) {
        super(context, request);
    }

    public static boolean initSDK(Context context) {
        return AdmobRewardedVideoAdapter.initSDK(context);
    }

    public static void initializeSDK(final Application context, final Runnable init) {
        AdmobRewardedVideoAdapter.initializeSDK(context, init);
    }

    @Override
    public void init() {
        // The first value is 30 * 60 = 1800 and the other two are -1.
        adConfig.setCacheTimes(30 * 60, -1, -1);
    }

    @Override
    public boolean canStartLoading() {
        return super.canStartLoading();
    }
}
