/*
 * Base class for vendor adapters that load ads for one AdRequest and report the outcome.
 * createAdapter finds the vendor class by reflection, runs its static initSDK and constructs it.
 * load2 moves state from IDLE to LOADING, checks the network, arms a timeout and calls doLoad,
 * either at once or after an asynchronous initializeSDK. Subclasses report through notifySuccess
 * or notifyFailed, which post to the handler created in load2 and finish on a fresh loadTimer.
 * There the state becomes SUCCESS or FAILED, analytics are logged, loadCallback gets the result
 * and cancel tears the load down.
 */
package com.galbevio.emoji;

import android.support.v4.os.TraceCompat;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.canary.Canary;

public abstract class AdAdapter {

    public final AdRequest adConfig;
    public final Context context;
    /**
     * Armed by load2; it fails the load with code 19 after getLoadTimeout() unless cancel clears
     * it first.
     */
    public AdTimer timeoutTimer;
    /**
     * Set by the caller before load2; cancel clears it, and after that no result reaches the
     * caller.
     */
    public AdAdapter.LoadCallback loadCallback;
    long startTime;
    /**
     * Runs the final result handling; each notify cancels the previous one, so a result still
     * pending is replaced by a later one.
     */
    AdTimer loadTimer;
    /**
     * Goes from IDLE to LOADING in load2, then to SUCCESS, FAILED or CANCELED; nothing in this
     * class resets it to IDLE.
     */
    int state = LoadState.IDLE;
    /**
     * True once ads were handed out; cancel then skips leak watching, because each ad's release
     * does it later.
     */
    boolean hasLoadedAds = false;
    /**
     * Created in load2 on the calling thread, so results are delivered on that thread.
     */
    private Handler handler;
    /**
     * Set by logRequest and consumed by the first reportFailure that has an error, so the Trident
     * failure event is sent at most once per logRequest.
     */
    private boolean startReported = false;

    protected AdAdapter(Context ctx, AdRequest config) {
        this.adConfig = config;
        this.context = ctx.getApplicationContext();
        this.init();
    }

    /**
     * Builds a Trident report: type is added first, ad_count only when positive, and infos from
     * each ad's non-empty getLogInfo string; returns null if the object ends up with no members.
     */
    static JsonObject buildReport(String adType, int adCount, List<AbstractAd> ads) {
        JsonObject report = new JsonObject();
        report.addProperty("type", adType);
        if (adCount > 0) {
            report.addProperty("ad_count", adCount);
        }
        if (ads != null && !ads.isEmpty()) {
            JsonArray infos = new JsonArray();
            for (AbstractAd ad : ads) {
                String info = ad.getLogInfo();
                if (!TextUtils.isEmpty(info)) {
                    infos.add(info);
                }
            }
            if (infos.size() > 0) {
                report.add("infos", infos);
            }
        }
        if (report.members.size() > 0) {
            return report;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null config, when the vendor's initSDK(Context) returns false, or on any
     * reflection failure; the final Throwable catch also covers a vendor whose class lookup gives
     * null. The vendor class needs a public (Context, AdRequest) constructor, since getConstructor
     * finds only public ones.
     */
    public static AdAdapter createAdapter(Context pContext, AdRequest pConfig) {
        if (pConfig == null) {
            return null;
        } else {
            final Class<?> cls = AdapterClassResolver.classForVendorType(pConfig.adType.name);
            try {
                AdAdapter adapter = null;
                // Invoked with a null target, so initSDK must be static; its Boolean result is
                // unboxed.
                boolean initSDK = (boolean) cls.getDeclaredMethod("initSDK", Context.class).invoke(null, pContext);
                if (initSDK) {
                    cls.getDeclaredConstructors();
                    adapter = (AdAdapter) cls.getConstructor(new Class[]{Context.class, AdRequest.class}).newInstance(new Object[]{pContext, pConfig});
                }
                return adapter;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    public AdRequest getConfig() {
        return this.adConfig;
    }

    public abstract void init();

    public abstract void doLoad();

    /**
     * Returning false makes load2 initialize the vendor SDK first and call doLoad from the init
     * callback.
     */
    protected boolean canStartLoading() {
        return true;
    }

    /**
     * Stops both timers, and only while LOADING logs adapter_cancel and marks the state CANCELED;
     * other states are kept. Every result handler ends by calling this, so it also runs after
     * SUCCESS and FAILED.
     */
    public void cancel() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

        if (this.loadTimer != null) {
            this.loadTimer.cancel();
        }

        if (this.state == LoadState.LOADING) {
            Analytics3.logEventRepeated("adapter_cancel", Analytics3.buildAdInfo(this.adConfig), this.adConfig.countPerLoad);
            this.state = LoadState.CANCELED;
            if (Logger.isDebugBuild()) {
                Logger.debugTagged("AcbAd", "Cancel loading ad(vendor=" + this.adConfig.adType + ", ids=" + Arrays.asList(this.adConfig.ids));
            }
        }

        this.loadCallback = null;
        // Without delivered ads nothing else will watch this adapter, so it is watched now.
        if (!this.hasLoadedAds) {
            this.watchForLeaks();
        }

    }

    /**
     * Must run on a thread with a Looper, as new Handler() binds to it. adapter_request is logged
     * before any check, so a rejected call still counts as a request.
     */
    public void load2() {
        this.startTime = System.currentTimeMillis();
        Analytics3.logEventRepeated("adapter_request", Analytics3.buildAdInfo(this.adConfig), this.adConfig.countPerLoad);
        int DebugErrorcode;
        // A repeated call fails with code 18 without touching state; the handler from the first
        // call delivers that failure.
        if (this.state != LoadState.IDLE) {
            DebugErrorcode = 18;
        } else {
            this.handler = new Handler();
            this.state = LoadState.LOADING;
            NetworkInfo networkInfo = NetworkUtil3.getActiveNetworkInfo();
            // State is already LOADING here, so the failure moves it to FAILED.
            if (!NetworkUtil3.isConnected(networkInfo)) {
                DebugErrorcode = 12;
            } else {
                networkCheck:
                {
                    // A null NetworkInfo, or a network type that the request's networkType
                    // excludes, falls through to error 13; the labeled break skips that failure.
                    if (networkInfo != null) {
                        int type = networkInfo.getType();
                        boolean isConnected = false;
                        // Network type 1 is Wi-Fi.
                        switch (this.adConfig.networkType) {
                            case ALL:
                                isConnected = true;
                                break;
                            case ONLY_WIFI:
                                if (type == 1) {
                                    isConnected = true;
                                }
                                break;
                            case ONLY_NOT_WIFI:
                                if (type != 1) {
                                    isConnected = true;
                                }
                                break;
                        }

                        if (isConnected) {
                            break networkCheck;
                        }
                    }

                    DebugErrorcode = 13;
                    AdError2 error = AdErrors.errorFromCode(DebugErrorcode);
                    this.notifyFailed(error);
                    return;
                }

                if (Logger.isDebugBuild()) {
                    Logger.debugTagged("AcbAd", "Start to load ad(vendor=" + this.adConfig.adType + ", ids=" + Arrays.asList(this.adConfig.ids));
                }

                // Replaces any earlier timeout so that only one can fire.
                if (this.timeoutTimer != null) {
                    this.timeoutTimer.cancel();
                }

                this.timeoutTimer = new AdTimer();
                this.timeoutTimer.schedule(new Runnable() {
                    @Override
                    public final void run() {
                        AdAdapter.this.notifyFailed(AdErrors.errorFromCode(19));
                    }
                }, (long) this.getLoadTimeout());
                // When the SDK is ready the load starts now; otherwise the vendor's static
                // initializeSDK(Application, Runnable) runs and initCallback continues the load.
                if (this.canStartLoading()) {
                    this.safeLoad();
                    return;
                }

                Runnable initCallback = new Runnable() {
                    @Override
                    public final void run() {
                        // The init result is ignored when the load has already ended, for
                        // example by the timeout. An SDK that still cannot start fails with code
                        // 22.
                        if (AdAdapter.this.state == LoadState.LOADING) {
                            if (AdAdapter.this.canStartLoading()) {
                                AdAdapter.this.safeLoad();
                            } else {
                                String vendorName = AdAdapter.this.adConfig.adType.name;
                                AdAdapter.this.notifyFailed(AdErrors.createError(22, "Adapter is initia failed ======> vendorName : " + (TextUtils.isEmpty(vendorName) ? "" : vendorName)));
                            }
                        }
                    }
                };
                Class<?> adapterClass = AdapterClassResolver.classForVendorType(this.adConfig.adType.name);
                // With no vendor class found, no init runs and only the timeout ends the load.
                if (adapterClass != null) {
                    // Reflection failures, and an exception thrown inside initializeSDK, fail the
                    // load with code 9.
                    try {
                        adapterClass.getDeclaredMethod("initializeSDK", Application.class, Runnable.class).invoke(null, AppContexts.getApplication(), initCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                    }
                }

                return;
            }
        }

        // Reached only for codes 18 and 12; code 13 returns earlier.
        AdError2 error = AdErrors.errorFromCode(DebugErrorcode);
        this.notifyFailed(error);
    }

    /**
     * doLoad runs inside a trace section named after the adapter class, and finally ends that
     * section even when doLoad throws. The outer catch takes exceptions from the trace calls and
     * fails the load with code 9.
     */
    final void safeLoad() {
        try {
            TraceCompat.beginSection("Trace#1" + this.getClass().getSimpleName());
            try {
                this.doLoad();
            } catch (Exception e) {
                // Exceptions from doLoad are only reported; the load timeout handles the failure.
                try {
                    CrashReporter.getInstance().logException(e);
                } catch (Throwable ignored) {
                }
            } finally {
                TraceCompat.endSection();
            }
        } catch (Exception e) {
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable ignored) {
            }

            this.notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
        }

    }

    protected final int getLoadTimeout() {
        // Read from config path adAdapter, then the lower-cased vendor name, then loadTimeOut,
        // with 60000 passed as the default.
        return AdsConfig.getInt(60000, "adAdapter", this.adConfig.adType.name.toLowerCase(Locale.ENGLISH), "loadTimeOut");
    }

    /**
     * Does nothing until load2 has created the handler; after that, onLoadFaild runs on the
     * handler's thread.
     */
    public final void notifyFailed(final AdError2 error) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    AdAdapter.this.onLoadFaild(error);
                }
            });
        }
    }

    private void onLoadFaild(final AdError2 error) {
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
        }

        if (Logger.isDebugBuild()) {
            Logger.debugTagged("AcbAd", "onLoadFaild ad(vendor=" + this.adConfig.adType + ", ids=" + Arrays.asList(this.adConfig.ids) + ": " + error);
        }

        this.loadTimer = new AdTimer();
        this.loadTimer.schedule(new Runnable() {
            @Override
            public final void run() {
                // Only LOADING becomes FAILED, so a canceled load stays CANCELED.
                if (AdAdapter.this.state == LoadState.LOADING) {
                    AdAdapter.this.state = LoadState.FAILED;
                }

                // A failure after cancel, such as a late timeout, finds no callback and is neither
                // logged nor delivered.
                if (AdAdapter.this.loadCallback != null) {
                    AdAdapter.this.reportFailure(error, AdAdapter.this.adConfig.countPerLoad);
                    AdAdapter.this.loadCallback.onResult(null, error);
                }

                AdAdapter.this.cancel();
            }
        });
    }

    protected final void reportFailure(AdError2 error, int adCount) {
        Map<String, String> extra = Analytics3.buildAdInfo(this.adConfig);
        // A null error stands for ads missing from a partial success and is logged with the keyed
        // failed_not_enough reason.
        extra.put("reason", !(error == null ? true : false) ? AdErrors.describeError(error) : AdErrors.describeError(AdErrors.createKeyedError(this.adConfig.adType.name, "failed_not_enough")));
        extra.put("adtype", this.adConfig.bidInfo.adTypeName);
        extra.put("elapsed_time", Analytics3.formatSecondsMedium(System.currentTimeMillis() - this.startTime));
        Analytics3.logEventRepeated("adapter_failed", extra, adCount);
        // Code 19, raised by the load timeout, is typed timeout, 90 is typed 3rd_sdk_failed, and
        // any other code others.
        if (this.startReported && error != null) {
            this.startReported = false;
            String failCountType = "others";
            if (error.code == 19) {
                failCountType = "timeout";
            } else if (error.code == 90) {
                failCountType = "3rd_sdk_failed";
            }

            TridentLogManager.InstanceHolder.getInstance().logEvent("adapter_failed", extra, buildReport(failCountType, 0, null));
        }

    }

    /**
     * Like notifyFailed, this does nothing before load2 has created the handler.
     */
    public final void notifySuccess(final List<AbstractAd> ads) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    AdAdapter.this.onLoadFinished(ads);
                }
            });
        }

    }

    private void onLoadFinished(final List<AbstractAd> ads) {
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
        }

        if (Logger.isDebugBuild()) {
            Logger.debugTagged("AcbAd", "onLoadFinished ad(vendor=" + this.adConfig.adType + ", ids=" + Arrays.asList(this.adConfig.ids));
        }

        this.loadTimer = new AdTimer();
        this.loadTimer.schedule(new Runnable() {
            @Override
            public final void run() {
                List<AbstractAd> realAds = ads;
                // As with failures, only LOADING becomes SUCCESS.
                if (AdAdapter.this.state == LoadState.LOADING) {
                    AdAdapter.this.state = LoadState.SUCCESS;
                }

                if (AdAdapter.this.loadCallback != null) {
                    realAds = ads;
                    // Example: with countPerLoad 3, a list of 5 ads delivers the first 3 with
                    // failCount 0. A list of 2 gives failCount 1, logged through
                    // reportFailure(null, 1). A null list gives successCount 0 and failCount 3.
                    if (ads != null && ads.size() > AdAdapter.this.adConfig.countPerLoad) {
                        realAds = ads.subList(0, AdAdapter.this.adConfig.countPerLoad);
                    }

                    int successCount = realAds == null ? 0 : realAds.size();
                    int failCount = realAds == null ? AdAdapter.this.adConfig.countPerLoad : AdAdapter.this.adConfig.countPerLoad - realAds.size();
                    Map<String, String> extra = Analytics3.buildAdInfo(AdAdapter.this.adConfig);
                    extra.put("elapsed_time", Analytics3.formatSecondsMedium(System.currentTimeMillis() - AdAdapter.this.startTime));
                    extra.put("adtype", AdAdapter.this.adConfig.bidInfo.adTypeName);
                    Analytics3.logEventRepeated("adapter_success", extra, successCount);
                    TridentLogManager.InstanceHolder.getInstance().logEvent("adapter_success", extra, AdAdapter.buildReport("success", successCount, realAds));
                    if (failCount > 0) {
                        AdAdapter.this.reportFailure(null, failCount);
                    }

                    AdAdapter.this.loadCallback.onResult(realAds, null);
                    if (realAds != null) {

                        // Linking each ad lets its release hand this adapter to leak watching
                        // later.
                        for (AbstractAd ad : realAds) {
                            ad.adapter = AdAdapter.this;
                        }
                        AdAdapter.this.hasLoadedAds = true;
                    }
                } else {
                    // Nobody is waiting for the result any more.
                    if (ads != null) {
                        // The delivered ads are destroyed here, since no one will receive them.
                        for (AbstractAd ad : ads) {
                            if (ad != null) {
                                ad.destroy();
                            }
                        }
                    }
                }

                AdAdapter.this.cancel();
            }
        });
    }

    protected final void logBid() {
        Map<String, String> extra = Analytics3.buildAdInfo(this.adConfig);
        extra.put("adtype", this.adConfig.bidInfo.adTypeName);
        // One bid event per call, tagged with the request's ad type name.
        Analytics3.logEventRepeated("bid", extra, 1);
    }

    public final void logRequest() {
        // Arms startReported so the next failure with an error also sends a Trident event, then
        // sends the start report with the requested count.
        this.startReported = true;
        Map<String, String> extra = Analytics3.buildAdInfo(this.adConfig);
        extra.put("adtype", this.adConfig.bidInfo.adTypeName);
        Logger.debug("logRequestForTrident : adtype" + this.adConfig.bidInfo.adTypeName);
        TridentLogManager.InstanceHolder.getInstance().logEvent("adapter_request", extra, buildReport("start", this.adConfig.countPerLoad, null));
    }

    protected final void watchForLeaks() {
        // Queues this adapter for the Canary ref watcher on a task named Canary.
        PackageNames.execute(new Runnable() {
            @Override
            public final void run() {
                Canary.refWatcher.watch(AdAdapter.this);
            }
        }, "Canary");
    }

    public interface LoadCallback {
        /**
         * Success passes the ads, possibly null, with a null error; failure passes null ads with
         * the error.
         */
        void onResult(List<AbstractAd> ads, AdError2 error);
    }

    /**
     * Context wrapper whose startActivity also starts the intent again after the device is
     * unlocked.
     */
    public final class UnlockSafeContext extends ContextWrapper {
        private Intent pendingIntent;

        public UnlockSafeContext(Context base) {
            super(base);
        }

        @Override
        public final void startActivity(Intent intent) {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
                // While the screen is locked, the intent is started again once the user unlocks.
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    // Only the first locked call registers a receiver; later calls while locked
                    // just replace the pending intent, so only the last one is started again.
                    boolean receiverRegistered = this.pendingIntent != null;
                    this.pendingIntent = intent;
                    if (!receiverRegistered) this.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            if (pendingIntent != null) {
                                UnlockSafeContext.super.startActivity(pendingIntent);
                                pendingIntent = null;
                            }

                            // The receiver removes itself after the first USER_PRESENT broadcast.
                            UnlockSafeContext.this.unregisterReceiver(this);
                        }
                    }, new IntentFilter("android.intent.action.USER_PRESENT"));
                }

                // The intent is also started right away, locked or not.
                super.startActivity(intent);
            } catch (Throwable e) {
                try {
                    // Any failure, a failed receiver registration included, is logged to
                    // CrashReporter and swallowed.
                    CrashReporter.getInstance().logException(e);
                } catch (Throwable ignored) {
                }
            }

        }
    }
}
