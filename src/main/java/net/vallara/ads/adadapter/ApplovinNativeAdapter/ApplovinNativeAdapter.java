package net.vallara.ads.adadapter.ApplovinNativeAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.ApplovinAdCommon;

/**
 * AppLovin native: only the SDK start AdAdapterManager calls.
 */
public class ApplovinNativeAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        ApplovinAdCommon.initialize(app, callback);
    }
}
