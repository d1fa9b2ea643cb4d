package net.vallara.ads.adadapter.ApplovinRewardedVideoAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.ApplovinAdCommon;

/**
 * AppLovin rewardedvideo: only the SDK start AdAdapterManager calls.
 */
public class ApplovinRewardedVideoAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        ApplovinAdCommon.initialize(app, callback);
    }
}
