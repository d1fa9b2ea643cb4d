package net.vallara.ads.adadapter.VungleRewardedVideoAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.VungleAdCommon;

/**
 * Vungle rewardedvideo: only the SDK start AdAdapterManager calls.
 */
public class VungleRewardedVideoAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        VungleAdCommon.initialize(app, callback);
    }
}
