/*
 * Loads Admob rewarded video ads through the shared AdmobRewardManager instead of issuing requests
 * itself. initSDK checks that the SDK classes resolve and that the API level is high enough.
 * initializeSDK uses that check either to run the callback at once or to hand the app, the main
 * handler, a new Handler and the callback to the manager. canStartLoading follows the manager's
 * initialized flag, and doLoad registers this adapter with the manager under rewardAdKey while
 * cancel removes it, so results reach this adapter through the manager. createAd builds an
 * AdmobRewardAd from a config for the single-instance adapter manager.
 */
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import com.galbevio.emoji.HandlerHub;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdmobRewardAd;
import com.galbevio.emoji.SingleInstanceAdapterManager;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.internal.ads.zzzc;
import com.galbevio.emoji.AdmobRewardManager;
import com.galbevio.emoji.Logger;

public class AdmobRewardedVideoAdapter extends AdAdapter implements SingleInstanceAdapterManager.AdFactory {

    public static boolean initSDK(Context context)
    {
        // Fails with an Error when the Admob SDK classes are missing
        try {
            RewardedVideoAd.class.getSimpleName();
            zzzc.class.getSimpleName();
        } catch (Error e) {
            return false;
        }
        // Devices below Gingerbread are reported as unsupported even when the SDK classes are
        // present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.infoTagged("AdmobRewardAdapter", "create Ad, ADMOB, SDK_INT < GINGERBREAD, Return false!");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application app, Runnable callback) {

        // The callback still runs when the SDK is unusable, so a caller waiting on it is not left
        // hanging.
        if (!initSDK(app)) {
            if (callback != null)
                callback.run();
            return;
        }

        // new Handler() binds to the looper of the thread calling initializeSDK.
        AdmobRewardManager.getInstance().initialize(app, HandlerHub.InstanceHolder.getInstance().mainHandler, new Handler(), callback);

    }

    public AdmobRewardedVideoAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }

    @Override
    public final SingleInstanceAdapterManager.AdListener2 createAd(AdRequest config) {
        return new AdmobRewardAd(config);
    }

    @Override
    public final AdRequest getConfig() {
        return adConfig;
    }

    @Override
    public boolean canStartLoading() {
        // Readiness comes only from the manager's initialized flag.
        return AdmobRewardManager.getInstance().initialized;
    }

    @Override
    public void init() {
        // 30*60 gives 1800, the same first value the Adx rewarded adapter uses.
        adConfig.setCacheTimes(30*60, -1,-1);
    }

    @Override
    public final void doLoad() {

        // A config with no ids fails at once with error code 15 and never reaches the manager.
        if (adConfig.ids.length <= 0) {
            Logger.error("Admob reward Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.errorFromCode(15));
            return;
        }
        AdmobRewardManager.getInstance().registerLoader(AdmobRewardManager.rewardAdKey, this);

    }

    @Override
    public final void cancel() {
        // Base cancel runs first, then the manager drops this adapter for rewardAdKey.
        super.cancel();
        Logger.debugTagged("AdmobRewardAdapter", "Admob reward adapter cancelled");
        AdmobRewardManager.getInstance().cancelLoad(AdmobRewardManager.rewardAdKey, this);
    }
}
