/*
 * Initializes InneractiveAdManager once per process, taking the app id from the banner adapter
 * config and falling back to the interstitial one. The work runs on the supplied handler, and when
 * a posted attempt ends, whether it succeeded, found no app id or threw, the listener is posted to
 * the handler of the thread that called initialize.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import net.vallara.ads.adadapter.InneractiveBannerAdapter.InneractiveBannerAdapter;

public final class InneractiveInitializer {

    private static volatile boolean initialized = false;

    public static synchronized void initialize(final Application context, final Runnable listener, Handler handler) {
        // Once initialized, the listener runs immediately on the calling thread instead of being
        // posted.
        if (initialized) {
            if (listener != null) {
                listener.run();
            }
            return;
        }
        // new Handler() binds to the calling thread's Looper, so initialize must be called from a
        // thread that has one.
        final Handler callbackHandler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again inside the task because several calls can be queued before the
                    // first one sets the flag.
                    if (!initialized) {
                        Logger.debugTagged("InneractiveAdCommon", "initialize");

                        String appID = AdsConfig.getTrimmedString("", "adAdapter", "inneractivebanner", "appid");


                        // An empty banner app id falls back to the interstitial one; if both are
                        // empty the flag stays false and a later call tries again.
                        if (TextUtils.isEmpty(appID)) {
                            appID = AdsConfig.getTrimmedString("", "adAdapter", "inneractiveinterstitial", "appid");
                        }

                        if (!TextUtils.isEmpty(appID)) {
                            String traceToken = Tracer.startTrace("adapter_init", "vendor", "INNERACTIVE");
                            try {
                                InneractiveAdManager.initialize(context.getApplicationContext(), appID);
                            } finally {
                                Tracer.stopTrace(traceToken);
                            }

                            InneractiveAdManager.setLogLevel(Log.VERBOSE);
                            Logger.debugTagged(InneractiveBannerAdapter.class.getName(), "InneractiveAdManager" + " initialize");
                            // Set only after the SDK call returns; an exception leaves the flag
                            // false and is only logged.
                            initialized = true;
                        }
                    }


                } catch (Throwable e) {
                    Logger.infoTagged("InneractiveAdCommon", "init exception:  " + Log.getStackTraceString(e));
                } finally {
                    if (listener != null) {
                        callbackHandler.post(listener);
                    }
                }
            }
        });
    }

    /**
     * Passes consent straight to the SDK, regardless of whether initialize has run.
     */
    public static synchronized void setGdprConsent(boolean consent) {
        String traceToken = Tracer.startTrace("adapter_init_gdpr", "vendor", "INNERACTIVE");
        try {
            InneractiveAdManager.setGdprConsent(consent);
        } finally {
            Tracer.stopTrace(traceToken);
        }
    }


    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
