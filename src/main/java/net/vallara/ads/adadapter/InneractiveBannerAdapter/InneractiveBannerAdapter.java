package net.vallara.ads.adadapter.InneractiveBannerAdapter;

import android.app.Application;

import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.InneractiveInitializer;

/**
 * Inneractive banner: only the SDK start AdAdapterManager calls (GDPR goes through
 * InneractiveInitializer).
 */
public class InneractiveBannerAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        InneractiveInitializer.initialize(app, callback, HandlerHub.InstanceHolder.getInstance().workerHandler);
    }
}
