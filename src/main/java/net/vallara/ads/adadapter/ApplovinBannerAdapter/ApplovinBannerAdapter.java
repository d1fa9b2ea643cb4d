package net.vallara.ads.adadapter.ApplovinBannerAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.ApplovinAdCommon;

/**
 * AppLovin banner: only the SDK start AdAdapterManager calls.
 */
public class ApplovinBannerAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        ApplovinAdCommon.initialize(app, callback);
    }
}
