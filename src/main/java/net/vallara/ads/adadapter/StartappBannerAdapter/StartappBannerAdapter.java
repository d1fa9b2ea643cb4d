package net.vallara.ads.adadapter.StartappBannerAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.StartappAdCommon;

/**
 * StartApp banner: only the SDK start AdAdapterManager calls.
 */
public class StartappBannerAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        StartappAdCommon.initialize(app, callback);
    }
}
