/*
 * Initializes the InMobi SDK once on a worker handler and forwards later consent changes to it.
 * initialize looks up an account id, builds a consent JSON from the current consent state, and
 * calls the SDK wrapper; the callback is posted back to the caller's thread whether or not that
 * worked, so callers check isInitialized afterward, as InmobiBannerManager does.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class InmobiAdCommon
{
    /**
     * Set on the worker after init ends without throwing, even when no account id was configured;
     * an exception leaves it false so a later call retries.
     */
    private static volatile boolean initialized;
    
    public static synchronized void initialize(final Application app, final Runnable callback, final Handler workThread) {
        if (InmobiAdCommon.initialized) {
            // Already initialized: the callback runs right away on the calling thread.
            callback.run();
            return;
        }
        final Handler handler = new Handler();
        workThread.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Rechecked on the worker, since several calls can post before the first sets
                    // the flag.
                    if (!InmobiAdCommon.initialized) {
                        Logger.debugTagged("InmobiAdCommon", "initialize");
                        // The banner account id is tried first, then the interstitial one.
                        String trimmedString = AdsConfig.getTrimmedString("", new String[] { "adAdapter", "inmobibanner", "accountid" });
                        if (TextUtils.isEmpty(trimmedString)) {
                            trimmedString = AdsConfig.getTrimmedString("", new String[] { "adAdapter", "inmobiinterstitial", "accountid" });
                        }
                        if (!TextUtils.isEmpty(trimmedString)) {
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("gdpr_consent_available", AdsManager.AdsManagerHolder.getInstance().isConsentGranted());
                            jsonObject.put("gdpr", 1);
                            final String startTrace = Tracer.startTrace("adapter_init", "vendor", "INMOBI");
                            try {
                                InmobiSdkWrapper.init(app.getApplicationContext(), trimmedString, jsonObject);
                            }
                            finally {
                                Tracer.stopTrace(startTrace);
                            }
                        }
                        InmobiAdCommon.initialized = true;
                    }
                }
                catch (Throwable e) {
                    Logger.infoTagged("InmobiAdCommon", "init exception:  " + Log.getStackTraceString(e));
                }
                finally {
                    // Posted back to the calling thread after success, skip or exception alike.
                    if (callback != null) {
                        handler.post(callback);
                    }
                }
            }
        });
    }
    
    public static synchronized void setGdprConsent(final boolean b) {
        // The update is posted to the main handler, so the lock covers only the posting; only
        // JSONException is caught, and nothing checks whether initialize has run.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gdpr_consent_available", b);
                    jsonObject.put("gdpr", 1);
                    final String startTrace = Tracer.startTrace("adapter_init_gdpr", "vendor", "INMOBI");
                    try {
                        InmobiSdkWrapper.updateGdprConsent(jsonObject);
                    }
                    finally {
                        Tracer.stopTrace(startTrace);
                    }
                }
                catch (JSONException ex) {
                    Logger.debugTagged("InmobiAdCommon", "JSONObject is exception = " + ex.getMessage());
                }
            }
        });
    }
    
    public static synchronized boolean isInitialized() {
        return InmobiAdCommon.initialized;
    }
}
