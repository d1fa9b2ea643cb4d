/*
 * Singleton that loads and shows interstitial ads through InmobiInterstitialLoader objects kept
 * per placement string. doInitialize runs the common initialization and reports the outcome from
 * its completion callback. loadAd2 posts work to the main handler that builds a loader, stores it
 * in the map, resolves an AdUnit from the cache or a factory and starts its fetch; the loader's
 * listener drives the inherited onAdLoaded, onLoadFailed, showAd, clickAd and closeAd hooks by
 * placement. prepareAd later shows the stored loader's unit, and releaseAd drops the entry, so
 * loadAd2 must come before prepareAd for a placement.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.adadapter.InmobiInterstitialAdapter.InmobiInterstitialAdapter;

public class InmobiInterstitialManager extends SingleInstanceAdapterManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile InmobiInterstitialManager instance = null;
    /**
     * Keyed by the placement string as passed in; a second load for the same placement replaces
     * the earlier loader.
     */
    private Map<String,InmobiInterstitialLoader> ads = new HashMap<>();
    /**
     * Set in doInitialize and handed to every loader created in loadAd2, so doInitialize needs to
     * run first for loaders to receive a context.
     */
    private Context appContext;

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private InmobiInterstitialManager(){

    }

    public static InmobiInterstitialManager getInstance(){
        // The unlocked first check skips synchronization once the instance exists; the second
        // check inside the lock stops two racing threads from each constructing one.
        if (instance == null){
            synchronized (InmobiInterstitialManager.class){
                if (instance == null){
                    instance = new InmobiInterstitialManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void doInitialize(Application context, final Handler handler, final Runnable callback) {
        appContext = context.getApplicationContext();
        InmobiAdCommon.initialize(context, new Runnable() {
            @Override
            public void run() {
                // The completion callback runs on both success and failure, so the outcome is read
                // from isInitialized instead of being assumed.
                if (InmobiAdCommon.isInitialized()) {
                    onInitSuccess(handler, callback);
                } else {
                    onInitFailed(handler, callback);
                }
            }
        }, handler);
    }

    @Override
    public final void prepareAd(String placement) {
        // A placement with no stored loader is ignored without any callback.
        if (ads.containsKey(placement)){
            InmobiInterstitialLoader interstitialLoader = ads.get(placement);
            // Show an Interstitial
            try {
                // Each guard returns without notifying anyone; only the case where no load was
                // started logs an error.
                if (!interstitialLoader.loadStarted) {
                    InmobiLog.log(InmobiLog.Severity.ERROR, InmobiInterstitialLoader.LOG_TAG, "load() must be called before trying to show the ad");
                    return;
                }
                if (!interstitialLoader.initialized) {
                    return;
                }
                if (null == interstitialLoader.adUnit) {
                    return;
                }
                // The event is tracked before show is called, and show uses the loader's own
                // placement field rather than the method argument.
                interstitialLoader.trackEvent("AVR", "");
                interstitialLoader.adUnit.show(interstitialLoader.placement);


            } catch (Exception e) {
                // Any exception from show is logged and sent to the crash reporter, but no failure
                // callback is raised here, unlike the load path.
                InmobiLog.log(InmobiLog.Severity.ERROR, InmobiInterstitialLoader.LOG_TAG, "Unable to show ad; SDK encountered an unexpected error");
                new StringBuilder("Show failed with unexpected error: ").append(e.getMessage());
                CrashReporter.getInstance().logException(e);
            }
        }

    }

    @Override
    public final void loadAd2(final String placement, SingleInstanceAdapterManager.AdFactory factory) {
        // The cast requires the factory to be this manager's interstitial adapter; any other type
        // throws ClassCastException before any work starts.
        InmobiInterstitialAdapter adapter = (InmobiInterstitialAdapter)factory;
        AdRequest config = adapter.adConfig;

        // A rejected load fails synchronously with a coded error and never reaches the main
        // handler.
        if (!AdLoadChecker.canLoad(AppContexts.getContext(), config.adType)) {
            onLoadFailed(placement, AdErrors.errorFromCode(14));
            return;
        }
        // The rest runs later on the main thread, so loadAd2 returns before any loader exists or
        // is stored.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // One-element array because the anonymous listener needs an effectively final
                    // variable; the token is assigned further down, and each listener callback
                    // stops whatever token is present when it fires.
                    final String[] token = new String[1];
                    //create InmobiInterstitialLoader
                    InmobiInterstitialLoader interstitialLoader = new InmobiInterstitialLoader(appContext, Long.parseLong(placement.trim()), new InmobiInterstitialLoader.LoadListener() {
                        @Override
                        public void onAdLoadSucceeded() {
                            // Interstitial Ad has successfully loaded
                            Tracer.stopTrace(token[0]);
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdLoadSucceeded");
                            // Success is reported under the placement string the caller passed,
                            // not under the parsed numeric id.
                            onAdLoaded(placement);
                        }

                        @Override
                        public void onAdLoadFailed(InmobiError e) {
                            // Success and failure both stop the token started by this load.
                            Tracer.stopTrace(token[0]);
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdLoadFailed");
                            // The loader's error message becomes the text of the keyed error sent
                            // to onLoadFailed.
                            onLoadFailed(placement, AdErrors.createKeyedError("InmobiInterstitial", e.message));
                        }

                        @Override
                        public void onAdReceived() {
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdReceived");
                        }

                        @Override
                        public void onAdDisplayFailed() {
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdDisplayFailed");
                            // A display failure is posted to the main handler as an
                            // AdFailureCallback instead of being called directly.
                            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new AdFailureCallback(placement, AdErrors.createKeyedError("InmobiInterstitial", "Ad Display Failed")));
                        }

                        @Override
                        public void onAdWillDisplay() {
                            // Interstitial ad is about to be shown
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdWillDisplay");
                        }

                        @Override
                        public void onAdDisplayed() {
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdDisplayed");
                            // Display, dismissal and interaction are each forwarded by placement
                            // to the base manager's showAd, closeAd and clickAd.
                            showAd(placement);
                        }

                        @Override
                        public void onAdDismissed() {
                            // Interstitial ad was dismissed
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdDismissed");
                            closeAd(placement);
                        }

                        @Override
                        public void onAdInteraction() {
                            // Interstitial ad was clicked
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdInteraction");
                            clickAd(placement);
                        }

                        @Override
                        public void onUserLeftApplication() {
                            // User has left the application
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onUserLeftApplication");
                        }

                        @Override
                        public void onAdRewardActionCompleted() {
                            Logger.debugTagged("AcbInmobiInterstitialManager", "=onAdRewardActionCompleted");
                        }
                    });
                    //save the request for prepare
                    ads.put(placement, interstitialLoader);

                    // Request logging is best effort: the cast and the call are wrapped so any
                    // Throwable is swallowed and the load continues.
                    try {
                        ((AdAdapter)factory).logRequest();
                    } catch (Throwable throwable) {
                        // IGNORE
                    }
                    //trace 埋点
                    token[0] = Tracer.startTrace("adapter_request_async", "vendor", "INMOBIINTERSTITIAL");

                    // Now that all callbacks have been set up, request the Interstitial Ad to load
                    try {
                        String LOG_TAG = InmobiInterstitialLoader.LOG_TAG;
                        //合法性检查
                        boolean valid = true;
                        // The three preconditions are checked in order and only the first failing
                        // one is logged; if any fails, nothing further runs here, so neither
                        // onAdLoaded nor onLoadFailed is reported for this attempt.
                        if (!interstitialLoader.initialized) {
                            InmobiLog.log(InmobiLog.Severity.ERROR, LOG_TAG, "InMobiInterstitial is not initialized, your call is ignored.");
                            valid = false;
                        } else if (interstitialLoader.loadListener == null && interstitialLoader.showListener == null) {
                            InmobiLog.log(InmobiLog.Severity.ERROR, LOG_TAG, "Listener supplied is null, your call is ignored.");
                            valid = false;
                        } else if (interstitialLoader.context == null) {
                            InmobiLog.log(InmobiLog.Severity.ERROR, LOG_TAG, "Context supplied is null, your call is ignored.");
                            valid = false;
                        }

                        if (valid) {
                            // The same key built from placement id, ad space type, a fixed type
                            // string and priority serves both the cache lookup and the creation of
                            // a new unit.
                            AdUnitKey adUnitKey = AdUnitKey.create(interstitialLoader.placementId, interstitialLoader.adSpaceType, "int", interstitialLoader.priority);
                            AdUnitCache adCache = AdUnitCache.getInstance();
                            boolean cacheEnabled = AdUnitCache.configRegistry.getConfig(adCache.configType).enabled;
                            CachedAdUnit cachedAdUnit = null;
                            // With caching disabled the lookup is skipped entirely, so
                            // cachedAdUnit stays null and a fresh unit is created below.
                            if (!cacheEnabled) {
                                new StringBuilder("No cached ad unit found as config is disabled. pid:").append(adUnitKey.placementId)
                                        .append(" tp:").append(adUnitKey.type);
                            } else {
                                // The cache is told about the request before the lookup is made.
                                adCache.onKeyRequested(adUnitKey);
                                CachedAdUnit candidate = AdUnitCache.cachedAdUnits.get(adUnitKey);
                                if (candidate != null) {
                                    // An expired entry is destroyed, removed and reported, leaving
                                    // cachedAdUnit null so a fresh unit is created; a live entry
                                    // is removed and reported as consumed, so this load takes it
                                    // out of the cache.
                                    if (candidate.isExpired()) {
                                        new StringBuilder("Expired cached ad unit found for pid:").append(adUnitKey.placementId)
                                                .append(" tp:").append(adUnitKey.type);
                                        candidate.destroy();
                                        AdUnitCache.cachedAdUnits.remove(adUnitKey);
                                        AdUnitCache.reportEvent("AdUnitExpired", candidate);
                                    } else {
                                        new StringBuilder("Cached ad unit found for pid:").append(adUnitKey.placementId)
                                                .append(" tp:").append(adUnitKey.type);
                                        AdUnitCache.onAdUnitConsumed(AdUnitCache.cachedAdUnits.remove(adUnitKey));
                                        cachedAdUnit = candidate;
                                    }
                                } else {
                                    new StringBuilder("No cached ad unit found for pid:").append(adUnitKey.placementId)
                                            .append(" tp:").append(adUnitKey.type);
                                }
                            }
                            // Set before the unit is chosen, so from here on prepareAd's first
                            // guard passes even if a later step throws.
                            interstitialLoader.loadStarted = true;
                            if (null != cachedAdUnit) {
                                // A cached unit is cast to AdUnit; otherwise a new one is made
                                // from the loader's context, the key and the placement.
                                interstitialLoader.adUnit = (AdUnit) cachedAdUnit;
                            } else {
                                interstitialLoader.adUnit = AdUnit.Factory.create(interstitialLoader.context, adUnitKey, interstitialLoader.placement);
                            }

                            // The unit is attached to the loader's context and given its space
                            // type, priority and activity monetization context before any fetch
                            // starts, whether it came from the cache or the factory.
                            interstitialLoader.trackEvent("ARR", "");
                            interstitialLoader.adUnit.attach(interstitialLoader.context);
                            interstitialLoader.adUnit.adSpaceType = interstitialLoader.adSpaceType;
                            interstitialLoader.adUnit.fetchPriority = interstitialLoader.priority;
                            interstitialLoader.adUnit.setContext(AdContext.Type.MONETIZATION_CONTEXT_ACTIVITY);
                            // For fullscreen loaders an existing presenter is flagged active and
                            // shown right away; with no presenter this step is skipped.
                            if (interstitialLoader.fullscreen) {
                                AdPresenter presenter = interstitialLoader.adUnit.getPresenter();
                                if (presenter != null) {
                                    interstitialLoader.adUnit.presenterActive = true;
                                    presenter.show();
                                }
                            }

                            // The unit is unpaused before loading, which matters when it is a
                            // reused cached unit.
                            interstitialLoader.adUnit.paused = false;
                            AdUnit adUnit = interstitialLoader.adUnit;

                            String log = "Fetching an Interstitial ad for placement id: " + adUnit.placementId;
                            InmobiLog.log(InmobiLog.Severity.DEBUG, LOG_TAG, log);
                            // The display token is reset and the unit's key recorded on the loader
                            // before the request starts.
                            interstitialLoader.displayToken = "";
                            interstitialLoader.adKey = interstitialLoader.adUnit.key;
                            // loadRegular and startFetchStateTask are both given the loader's
                            // placement, in that order.
                            adUnit.loadRegular(interstitialLoader.placement);
                            adUnit.startFetchStateTask(interstitialLoader.placement);
                        }
                    } catch (Exception e) {
                        // Like the outer catch, this one ends the load with onLoadFailed.
                        InmobiLog.log(InmobiLog.Severity.ERROR, InmobiInterstitialLoader.LOG_TAG, "Unable to load ad; SDK encountered an unexpected error");
                        new StringBuilder("Load failed with unexpected error: ").append(e.getMessage());
                        CrashReporter.getInstance().logException(e);
                        // This catch stops the trace itself and reports failure, mirroring the
                        // listener's failure path.
                        Tracer.stopTrace(token[0]);
                        onLoadFailed(placement, AdErrors.createKeyedError("InmobiInterstitial", e.getMessage()));
                    }



                } catch (Throwable e) {
                    // Reached for errors outside the inner try, for example a placement that
                    // Long.parseLong cannot read after trimming, or a failure while building the
                    // loader; the load still ends with onLoadFailed.
                    onLoadFailed(placement, AdErrors.createKeyedError("Inmobiinterstitial", e.getMessage()));
                }
            }
        });
    }

    @Override
    public final void releaseAd(String placement) {
        // Only forgets the loader; nothing on the loader or its ad unit is destroyed here.
        ads.remove(placement);
    }
}
