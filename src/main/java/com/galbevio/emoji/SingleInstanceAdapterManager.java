/*
 * Coordinates ad SDKs that keep at most one load or ad in flight per ad name, using four maps and
 * two init flags. The public methods post their work to HandlerHub's mainHandler, so state changes
 * happen in post order; removeCachedObject and the cache task run inline when already on the main
 * looper. An ad name moves from loaders (adapter registered, load running) through loadedListeners
 * (ad created in onAdLoaded) to activeListeners (after activateListener). Meanwhile cachedObjects
 * marks the name busy and turns away a second registerLoader. Subclasses supply doInitialize,
 * loadAd2, prepareAd and releaseAd, and report back through onInitSuccess, onInitFailed,
 * onAdLoaded and onLoadFailed.
 */
package com.galbevio.emoji;

import android.support.v4.os.TraceCompat;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each hook call is wrapped in a trace section and its exceptions go to CrashReporter; a failure
 * of the reporter itself is swallowed.
 */
public abstract class SingleInstanceAdapterManager {
    /**
     * True when assertions are disabled for this class. onAdLoaded's main-thread check only throws
     * in debug builds with assertions on.
     */
    private static final boolean assertionsOff = !SingleInstanceAdapterManager.class.desiredAssertionStatus();
    /**
     * One slot shared by all ad names. registerLoader stores a second adapter here when
     * traceEnabled, every registration that reaches an initialized manager clears it first, and
     * closeAd re-registers it.
     */
    private AdFactory pendingAdapter;
    public boolean initialized = false;
    private boolean initializing = false;

    /**
     * Holds the adapter for each ad name while its load runs. onAdLoaded, onLoadFailed and
     * cancelLoad act only on names found here.
     */
    private Map<String, AdFactory> loaders = new HashMap<>();
    /**
     * Ad created by onAdLoaded, waiting for activateListener to move it to activeListeners.
     */
    private Map<String, AdListener2> loadedListeners = new HashMap<>();
    /**
     * Package-visible so FailedAdNotifier and ReleasedAdNotifier can reach the current listener.
     */
    Map<String, AdListener2> activeListeners = new HashMap<>();
    /**
     * Busy marker per name: the adapter while loading, then the created ad. Entries are removed
     * only by identity in removeCachedObject.
     */
    Map<String, Object> cachedObjects = new HashMap<>();

    /**
     * Compares loopers, so this is true only on the main thread, not on other Looper threads.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * While initializing, or once initialized, the callback is posted at once without waiting for
     * the running attempt. onInitFailed posts the same callback, so callers should read
     * initialized rather than treat the callback as success.
     */
    public final void initialize(final Application application, final Handler handler, final Handler callbackHandler, final Runnable callback) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.initializing || SingleInstanceAdapterManager.this.initialized) {
                    if (callbackHandler != null && callback != null) {
                        callbackHandler.post(callback);
                    }

                } else {
                    // Cleared only by onInitSuccess or onInitFailed. An exception from
                    // doInitialize is reported and then handled through onInitFailed.
                    SingleInstanceAdapterManager.this.initializing = true;
                    // doInitialize runs on the caller's handler and is expected to end in
                    // onInitSuccess or onInitFailed. Returning without either leaves initializing
                    // set, and later initialize calls then only post the callback.
                    handler.post(new Runnable() {
                        public void run() {
                            TraceCompat.beginSection("Trace#02" + getClass().getSimpleName());
                            try {
                                SingleInstanceAdapterManager.this.doInitialize(application, callbackHandler, callback);
                            } catch (Exception e) {
                                try {
                                    // The reporter's own failure is swallowed so that onInitFailed
                                    // still runs and clears initializing.
                                    CrashReporter.getInstance().logException(e);
                                } catch (Throwable ignored) {
                                }
                                SingleInstanceAdapterManager.this.onInitFailed(callbackHandler, callback);
                            } finally {
                                TraceCompat.endSection();
                            }

                        }
                    });
                }
            }
        });
    }

    protected abstract void doInitialize(Application application, Handler callbackHandler, Runnable callback);

    protected abstract void loadAd2(String adName, AdFactory adapter);

    protected abstract void prepareAd(String adName);

    protected abstract void releaseAd(String adName);

    /**
     * Both flags are set before the callback is posted to the given handler.
     */
    public final void onInitSuccess(final Handler handler, final Runnable callback) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                Logger.debugTagged("AcbSingleInstanceAdapterManager", getClass().getSimpleName() + " initialize success");
                SingleInstanceAdapterManager.this.initializing = false;
                SingleInstanceAdapterManager.this.initialized = true;
                if (handler != null && callback != null) {
                    handler.post(callback);
                }

            }
        });
    }

    /**
     * Resets both flags, so a later initialize call starts a fresh attempt.
     */
    public final void onInitFailed(final Handler handler, final Runnable callback) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                Logger.debugTagged("AcbSingleInstanceAdapterManager", getClass().getSimpleName() + " initialize failed");
                SingleInstanceAdapterManager.this.initializing = false;
                SingleInstanceAdapterManager.this.initialized = false;
                if (handler != null && callback != null) {
                    handler.post(callback);
                }

            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a Looper
     * thread, and loadAd2 later runs on that thread.
     */
    public final void registerLoader(final String adName, final AdFactory adapter) {
        final Handler handler = new Handler();
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                Logger.debugTagged("AcbSingleInstanceAdapterManager", "first adapter ========== > " + adapter.toString());
                // Until initialization succeeds, the adapter fails at once with code 0. The
                // factory is cast to AdAdapter here and elsewhere, so it must be one.
                if (!SingleInstanceAdapterManager.this.initialized) {
                    Logger.error(adapter.getClass().getSimpleName() + " has not initialized");
                    ((AdAdapter)adapter).notifyFailed(AdErrors.createError(0, adapter.getClass().getSimpleName() + " has not initialized"));
                } else {
                    SingleInstanceAdapterManager.this.pendingAdapter = null;
                    if (SingleInstanceAdapterManager.this.cachedObjects.containsKey(adName)) {
                        // Another load for this name is in progress; keep this adapter for later if allowed
                        if (AdsManager.AdsManagerHolder.getInstance().traceEnabled) {
                            Logger.debugTagged("AcbSingleInstanceAdapterManager", "second adapter ========== > " + adapter.toString());
                            // A later busy registration replaces this one. Without traceEnabled,
                            // the adapter instead fails with error code 18.
                            SingleInstanceAdapterManager.this.pendingAdapter = adapter;
                            return;
                        }

                        ((AdAdapter)adapter).notifyFailed(AdErrors.errorFromCode(18));
                    } else {
                        // An exception from loadAd2 is only reported. The adapter stays in loaders
                        // and cachedObjects until onLoadFailed or cancelLoad frees the name.
                        handler.post(new Runnable() {
                            public void run() {
                                TraceCompat.beginSection("Trace#10" + getClass().getSimpleName());
                                try {
                                    SingleInstanceAdapterManager.this.loadAd2(adName, adapter);
                                } catch (Exception e) {
                                    try {
                                        CrashReporter.getInstance().logException(e);
                                    } catch (Throwable ignored) {
                                    }
                                } finally {
                                    TraceCompat.endSection();
                                }

                            }
                        });
                        SingleInstanceAdapterManager.this.loaders.put(adName, adapter);
                        // Marks the name busy with the adapter; CacheObjectTask never replaces an
                        // existing entry.
                        Runnable cacheTask = new CacheObjectTask(SingleInstanceAdapterManager.this, adName, adapter);
                        if (SingleInstanceAdapterManager.isMainThread()) {
                            cacheTask.run();
                        } else {
                            HandlerHub.InstanceHolder.getInstance().mainHandler.post(cacheTask);
                        }
                    }
                }
            }
        });
    }

    public final void onAdLoaded(final String adName) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                // Results for a name no longer in loaders, after cancelLoad or onLoadFailed, are
                // dropped.
                if (SingleInstanceAdapterManager.this.loaders.containsKey(adName)) {
                    AdRequest vendorConfig = null;
                    if (Logger.isDebugBuild() && !SingleInstanceAdapterManager.assertionsOff && Looper.getMainLooper() != Looper.myLooper()) {
                        throw new AssertionError(SingleInstanceAdapterManager.this.getClass().getSimpleName() + ".getVendorConfig() should call in MainThread!");
                    } else {
                        if (SingleInstanceAdapterManager.this.loaders.containsKey(adName)) {
                            vendorConfig = ((AdAdapter)SingleInstanceAdapterManager.this.loaders.get(adName)).adConfig;
                        }

                        // createAd receives the config stored on the adapter, and the result is
                        // cast to AbstractAd before the adapter is told of success.
                        AdListener2 ad = SingleInstanceAdapterManager.this.loaders.get(adName).createAd(vendorConfig);
                        List<AbstractAd> ads = new ArrayList<>();
                        ads.add((AbstractAd) ad);
                        ((AdAdapter)SingleInstanceAdapterManager.this.loaders.get(adName)).notifySuccess(ads);
                        // The adapter's entry must be removed before the ad is cached.
                        // CacheObjectTask skips a name that already has an entry, so reversing
                        // these steps would leave the adapter in cachedObjects. Off the main
                        // thread, both steps are posted in this same order.
                        SingleInstanceAdapterManager.this.removeCachedObject(adName, SingleInstanceAdapterManager.this.loaders.get(adName));
                        SingleInstanceAdapterManager.this.loaders.remove(adName);
                        Runnable cacheTask = new CacheObjectTask(SingleInstanceAdapterManager.this, adName, ad);
                        if (SingleInstanceAdapterManager.isMainThread()) {
                            cacheTask.run();
                        } else {
                            HandlerHub.InstanceHolder.getInstance().mainHandler.post(cacheTask);
                        }

                        // Held until activateListener moves it; removeListener can drop it
                        // earlier.
                        SingleInstanceAdapterManager.this.loadedListeners.put(adName, ad);
                    }
                }
            }
        });
    }

    /**
     * Frees the name so a new registerLoader can proceed.
     */
    public final void onLoadFailed(final String adName, final AdError2 error) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.loaders.containsKey(adName)) {
                    Logger.errorTagged("AcbSingleInstanceAdapterManager", SingleInstanceAdapterManager.this.loaders.get(adName).getClass().getSimpleName() + " load failed: " + error.message);
                    ((AdAdapter)SingleInstanceAdapterManager.this.loaders.get(adName)).notifyFailed(error);
                    SingleInstanceAdapterManager.this.removeCachedObject(adName, SingleInstanceAdapterManager.this.loaders.get(adName));
                    SingleInstanceAdapterManager.this.loaders.remove(adName);
                }

            }
        });
    }

    /**
     * Acts only when the registered adapter is this same instance, so cancelling an old adapter
     * leaves a newer one in place. Nothing here stops loadAd2; a later onAdLoaded or onLoadFailed
     * is ignored because the name has left loaders.
     */
    public final void cancelLoad(final String adName, final AdFactory adapter) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                Logger.debugTagged("AcbSingleInstanceAdapterManager", adapter.getClass().getSimpleName() + " cancelled");
                if (SingleInstanceAdapterManager.this.loaders.containsKey(adName)) {
                    if (SingleInstanceAdapterManager.this.loaders.get(adName) == adapter) {
                        SingleInstanceAdapterManager.this.removeCachedObject(adName, adapter);
                        SingleInstanceAdapterManager.this.loaders.remove(adName);
                    }
                }
                // Also drops this adapter if it was the one waiting for closeAd.
                if (SingleInstanceAdapterManager.this.pendingAdapter == adapter) {
                    SingleInstanceAdapterManager.this.pendingAdapter = null;
                }

            }
        });
    }

    /**
     * Does nothing unless onAdLoaded produced an ad for the name. The listener passed here, which
     * may differ from the created ad, then receives show, click, close, failure and release calls.
     * The move happens even if prepareAd throws.
     */
    public final void activateListener(final String adName, final AdListener2 listener) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.loadedListeners.containsKey(adName)) {
                    TraceCompat.beginSection("Trace#4" + getClass().getSimpleName());
                    try {
                        SingleInstanceAdapterManager.this.prepareAd(adName);
                    } catch (Exception e) {
                        try {
                            CrashReporter.getInstance().logException(e);
                        } catch (Throwable ignored) {

                        }
                    } finally {
                        TraceCompat.endSection();
                    }

                    SingleInstanceAdapterManager.this.loadedListeners.remove(adName);
                    SingleInstanceAdapterManager.this.activeListeners.put(adName, listener);
                }

            }
        });
    }

    /**
     * Show events, like click events, are dropped for names without an active listener.
     */
    public final void showAd(final String adName) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.activeListeners.containsKey(adName)) {
                    SingleInstanceAdapterManager.this.activeListeners.get(adName).onAdShown();
                }

            }
        });
    }

    public final void clickAd(final String adName) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.activeListeners.containsKey(adName)) {
                    SingleInstanceAdapterManager.this.activeListeners.get(adName).onAdClicked();
                }

            }
        });
    }

    /**
     * The listener stays in activeListeners after closing. Only when an adapter is pending and
     * traceEnabled is set is the listener removed, which may call releaseAd, and the pending
     * adapter registered. Both steps are posted, so removal runs first, and registerLoader's new
     * Handler binds to the thread running this task.
     */
    public final void closeAd(final String adName) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.activeListeners.containsKey(adName)) {
                    SingleInstanceAdapterManager.this.activeListeners.get(adName).onAdClosed();
                    SingleInstanceAdapterManager.this.removeCachedObject(adName, SingleInstanceAdapterManager.this.activeListeners.get(adName));
                    if (SingleInstanceAdapterManager.this.pendingAdapter != null && AdsManager.AdsManagerHolder.getInstance().traceEnabled) {
                        SingleInstanceAdapterManager.this.removeListener(adName, SingleInstanceAdapterManager.this.activeListeners.get(adName));
                        SingleInstanceAdapterManager.this.registerLoader(adName, SingleInstanceAdapterManager.this.pendingAdapter);
                    }
                }

            }
        });
    }

    /**
     * Removes the listener from either map only where it is the stored instance. releaseAd then
     * runs whenever the name has neither a loaded nor an active listener, including when nothing
     * was stored for it. The busy entry is cleared only if it is this listener.
     */
    public final void removeListener(final String adName, final AdListener2 listener) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.loadedListeners.containsKey(adName)) {
                    if (SingleInstanceAdapterManager.this.loadedListeners.get(adName) == listener) {
                        SingleInstanceAdapterManager.this.loadedListeners.remove(adName);
                    }
                }

                if (SingleInstanceAdapterManager.this.activeListeners.containsKey(adName)) {
                    if (SingleInstanceAdapterManager.this.activeListeners.get(adName) == listener) {
                        SingleInstanceAdapterManager.this.activeListeners.remove(adName);
                    }
                }

                if (!SingleInstanceAdapterManager.this.loadedListeners.containsKey(adName)) {
                    if (!SingleInstanceAdapterManager.this.activeListeners.containsKey(adName)) {
                        TraceCompat.beginSection("Trace#5" + getClass().getSimpleName());

                        try {
                            SingleInstanceAdapterManager.this.releaseAd(adName);
                        } catch (Exception e) {
                            try {
                                CrashReporter.getInstance().logException(e);
                            } catch (Throwable ignored) {
                            }
                        } finally {
                            TraceCompat.endSection();
                        }
                    }
                }

                SingleInstanceAdapterManager.this.removeCachedObject(adName, listener);
            }
        });
    }

    /**
     * The identity check keeps a stale caller from clearing a newer entry. The task runs inline on
     * the main thread and is posted otherwise.
     */
    public final void removeCachedObject(final String adName, final Object object) {
        Runnable task = new Runnable() {
            public void run() {
                if (SingleInstanceAdapterManager.this.cachedObjects.containsKey(adName)) {
                    if (SingleInstanceAdapterManager.this.cachedObjects.get(adName) == object) {
                        SingleInstanceAdapterManager.this.cachedObjects.remove(adName);
                    }
                }

            }
        };
        if (isMainThread()) {
            task.run();
        } else {
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(task);
        }

    }

    /**
     * Must also be an AdAdapter, and createAd must return an AbstractAd, because the manager casts
     * both.
     */
    public interface AdFactory {
        AdListener2 createAd(AdRequest config);
    }

    /**
     * Callbacks arrive from runnables posted to the main handler.
     */
    public interface AdListener2 {
        void onAdReleased();

        void onAdFailed(AdError2 error);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }
}
