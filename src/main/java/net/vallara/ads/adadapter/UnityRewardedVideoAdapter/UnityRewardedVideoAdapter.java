package net.vallara.ads.adadapter.UnityRewardedVideoAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.UnityAdCommon;

/**
 * Unity Ads rewardedvideo: only the SDK start AdAdapterManager calls.
 */
public class UnityRewardedVideoAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        UnityAdCommon.initialize(app, callback);
    }
}
