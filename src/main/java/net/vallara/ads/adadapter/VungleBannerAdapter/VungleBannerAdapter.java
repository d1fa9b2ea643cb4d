package net.vallara.ads.adadapter.VungleBannerAdapter;

import android.app.Application;
import net.vallara.ads.adadapter.VungleAdCommon;

/**
 * Vungle banner: only the SDK start AdAdapterManager calls.
 */
public class VungleBannerAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        VungleAdCommon.initialize(app, callback);
    }
}
