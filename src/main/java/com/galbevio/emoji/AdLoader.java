/*
 * Loads a requested number of ads for one named placement and delivers them in batches to an
 * AdLoadListener through an Android Handler. load() takes ads the placement already holds and
 * posts them. If more are owed, it registers the loader with the placement so later batches arrive
 * through fillFromCache() or the fallback placement, and each batch passes through dispatchAds(),
 * which counts down remainingCount. When nothing is owed, or on error, notifyFailure() posts
 * finishWithError(), which returns parked duplicates, calls onLoadFailed (null meaning completion)
 * and calls reset(). reset() sets destroyed, which every queued task checks, and loading is never
 * cleared, so each instance serves one load.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdLoader {
    protected AdGroupContainer placement;
    /**
     * Set once load() passes the AdsManager check; any later load() call then returns at once.
     */
    protected boolean loading;
    /**
     * Set by reset(); queued tasks on either handler check it so work posted before a cancel or
     * finish does nothing.
     */
    protected boolean destroyed;
    protected Context context = AppContexts.getContext();
    /**
     * Created lazily by load() on the calling thread's Looper; listener callbacks and completion
     * tasks are posted here.
     */
    Handler handler;
    /**
     * -1 means no timing is running, and analytics then report "invalid_time"; each success report
     * resets it, so only the first delivered batch gets a real elapsed time.
     */
    long loadStartTime = -1;
    /**
     * Ads still owed: the request minus the first batch, lowered by every dispatched batch; zero
     * or below ends the load.
     */
    int remainingCount;
    protected AdLoadListener listener;
    public String placementName;
    /**
     * Original request size, used as the analytics count when no placement config exists.
     */
    protected int requestCount;
    /**
     * When positive, load() posts a failure with error code 4 after this many milliseconds.
     */
    private int delay = 0;
    private AdTimer timer = null;
    /**
     * Ads accepted during this load while duplicate filtering is on, used to spot repeats in later
     * batches.
     */
    private CopyOnWriteArrayList<AbstractAd> seenAds;
    /**
     * Duplicates from the primary placement, returned to it by finishWithError().
     */
    private CopyOnWriteArrayList<AbstractAd> secondaryAds;
    /**
     * Duplicates from the fallback placement, returned to it by finishWithError() when one still
     * exists.
     */
    private CopyOnWriteArrayList<AbstractAd> tertiaryAds;
    /**
     * The first batch while its delivery task is still waiting on the handler.
     */
    private List<AbstractAd> pendingAds;

    public AdLoader(String placementName) {
        this.placementName = placementName;
    }

    protected abstract AdGroupContainer getPlacement();

    /**
     * Filters a batch, posts it and returns how many ads are still owed; isLocal marks fallback
     * ads. Example: remainingCount 3 and a batch of 2 with one duplicate posts one ad and returns
     * 2; a later batch of 2 new ads brings it to 0 and signals completion through
     * notifyFailure(null).
     */
    private int dispatchAds(List<AbstractAd> ads, boolean isLocal) {
        if (ads == null || ads.size() == 0) {
            // Nothing to deliver, but the request may already be met, so completion is still
            // checked.
            if (remainingCount <= 0) {
                notifyFailure(null);
            }
            return remainingCount;
        }
        // With no placement there is no config, so filtering is off.
        final boolean isDefaultPlacement = getPlacement() == null ? false : getPlacement().config.filterDuplicates;
        if (isDefaultPlacement) {
            if (seenAds == null) {
                seenAds = new CopyOnWriteArrayList<>();
            }
            if (secondaryAds == null) {
                secondaryAds = new CopyOnWriteArrayList<>();
            }
            if (tertiaryAds == null) {
                tertiaryAds = new CopyOnWriteArrayList<>();
            }
            Iterator<AbstractAd> iterator = ads.iterator();
            while (iterator.hasNext()) {
                AbstractAd ad = iterator.next();
                CopyOnWriteArrayList<AbstractAd> store;
                // Duplicates are set aside and handed back to their source when loading finishes
                if (NetworkUtil3.containsAd(seenAds, ad)) {
                    // Removing through the iterator means the duplicate is neither delivered nor
                    // subtracted from remainingCount; the list must support removal.
                    iterator.remove();
                    if (Logger.isDebugBuild()) {
                        Logger.debug("Duplicate ad {" + ad.describe() + "}");
                    }
                    // The source decides which placement gets the duplicate back later.
                    store = isLocal ? tertiaryAds : secondaryAds;
                } else {
                    store = seenAds;
                }
                store.add(ad);
            }
        }
        if (ads.size() != 0) {
            // After reset(), or if no load() ever created a handler, no listener could receive the
            // ads, so they are destroyed.
            if (destroyed || handler == null) {
                releaseAds(ads);
            } else {
                // AdDispatchTask rechecks the listener and destroyed when it runs, since a cancel
                // can happen in between.
                handler.post(new AdDispatchTask(this, ads));
            }
            String elapsed = "invalid_time";
            if (loadStartTime != -1) {
                elapsed = Analytics3.formatSecondsWide(System.currentTimeMillis() - loadStartTime);
            }
            Map<String, String> params = new HashMap<>();
            params.put("placement_name", placementName);
            params.put("elapsed_time", elapsed);
            Analytics3.logEventRepeated("ad_load_success", params, ads.size());
            loadStartTime = -1;
            // Counted whether the batch was posted or released.
            remainingCount -= ads.size();
        }
        if (remainingCount <= 0) {
            notifyFailure(null);
        }
        return remainingCount;
    }

    /**
     * Destroys each ad and empties the list, so the same list cannot be delivered afterwards; null
     * is ignored.
     */
    static void releaseAds(List<AbstractAd> ads) {
        if (ads == null) {
            return;
        }
        Iterator<AbstractAd> iterator = ads.iterator();
        while (iterator.hasNext()) {
            iterator.next().destroy();
            iterator.remove();
        }
    }

    /**
     * True only for a non-null error whose code is not 1, 2 or 4 while a fallback placement
     * exists, so the codes load() raises itself (missing placement, bad count or listener,
     * timeout) never trigger the fallback.
     */
    private static boolean isReportableError(AdError2 error) {
        return error != null
                && error.code != 2
                && error.code != 4
                && error.code != 1
                && BannerAdProvider.getInstance().getFallbackPlacement() != null;
    }

    /**
     * The timer is cancelled and the listener cleared first, destroyed is set so tasks on the
     * placement's handler become no-ops, callbacks on this handler are dropped, and the first
     * batch whose delivery was just dropped is destroyed.
     */
    private void reset() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.listener = null;
        this.destroyed = true;
        if (this.placement != null) {
            this.placement.removeLoader(this);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        releaseAds(this.pendingAds);
        this.pendingAds = null;
    }

    /**
     * Returns without effect when already loading or when AdsManager's deferPreload returns false.
     * Failures for a missing placement or non-positive count are posted, so the listener is not
     * called before load() returns.
     */
    public final void load(int adsNumberRequired, AdLoadListener listener) {
        String tracename = Tracer.startTrace("load");
        try {
            if (this.loading) {
                return;
            }
            if (!AdsManager.AdsManagerHolder.getInstance().deferPreload(this, adsNumberRequired, listener)) {
                return;
            }
            final boolean emptyPlacement;
            this.loading = true;
            Map<String, String> params = new HashMap<>();
            params.put("placement_name", this.placementName);
            Analytics3.logEventRepeated("ad_load", params, adsNumberRequired);
            this.loadStartTime = System.currentTimeMillis();
            this.requestCount = adsNumberRequired;
            this.listener = listener;
            // new Handler() binds to the current thread's Looper, so the first load() must run on
            // a thread that has one.
            if (this.handler == null) {
                this.handler = new Handler();
            }
            // reset() removes this task along with the handler's other callbacks, so a finished
            // load never times out.
            if (this.delay > 0) {
                this.handler.postDelayed(new Runnable() {
                    public final void run() {
                        AdLoader.this.notifyFailure(AdErrors.errorFromCode(4));
                    }
                }, (long) this.delay);
            }
            if (this.getPlacement() == null) {
                emptyPlacement = true;
            } else {
                emptyPlacement = false;
            }
            if (emptyPlacement || adsNumberRequired <= 0) {
                this.handler.post(new Runnable() {
                    public final void run() {
                        // The listener is null after reset(), so a cancel before this runs
                        // suppresses the failure.
                        if (AdLoader.this.listener != null) {
                            AdLoader.this.notifyFailure(AdErrors.errorFromCode(emptyPlacement ? 2 : 1));
                        }
                    }
                });
                return;
            } else if (this.listener == null) {
                // Debug builds fail fast; release builds report error code 1 through
                // notifyFailure().
                if (Logger.isDebugBuild()) {
                    Logger.debugTagged("AcdAd-Test", "listener is null");
                    throw new AssertionError("listener is null");
                } else {
                    this.notifyFailure(AdErrors.errorFromCode(1));
                    return;
                }
            } else {
                final List<AbstractAd> ads = this.getPlacement().fetchAds(adsNumberRequired, true, this.placementName);
                if (ads.size() != 0) {
                    // Kept so reset() can destroy the batch if the posted delivery is removed
                    // before it runs.
                    this.pendingAds = ads;
                    this.handler.post(new Runnable() {
                        public final void run() {
                            AdLoader.this.pendingAds = null;
                            if (AdLoader.this.listener != null) {
                                AdLoader.this.listener.onAdsLoaded(ads);
                                String elapsed = "invalid_time";
                                if (AdLoader.this.loadStartTime != -1) {
                                    elapsed = Analytics3.formatSecondsWide(System.currentTimeMillis() - AdLoader.this.loadStartTime);
                                }
                                Map<String, String> params = new HashMap<>();
                                params.put("placement_name", AdLoader.this.placementName);
                                params.put("elapsed_time", elapsed);
                                Analytics3.logEventRepeated("ad_load_success", params, ads.size());
                                AdLoader.this.loadStartTime = -1;
                                // This batch met the whole request, so completion is signalled at
                                // once.
                                if (ads.size() == adsNumberRequired) {
                                    AdLoader.this.notifyFailure(null);
                                }
                            }
                        }
                    });
                }
                // Set synchronously, before the posted delivery runs. Example: request 3 with a
                // first batch of 1 leaves 2 and registers the loader with the placement; a batch
                // of 3 leaves 0 and skips registration.
                AdLoader.this.remainingCount = adsNumberRequired;
                AdLoader.this.remainingCount -= ads.size();
                if (AdLoader.this.remainingCount > 0) {
                    AdLoader.this.getPlacement().addLoader(AdLoader.this);
                }
                // After the configured fallback delay, on the placement's handler, any ads still
                // owed are fetched from the fallback placement and dispatched as local ads.
                if (AdLoader.this.getPlacement().config.fallback.enabled && BannerAdProvider.getInstance().getFallbackPlacement() != null) {
                    AdLoader.this.timer = new AdTimer();
                    AdLoader.this.timer.schedule(AdLoader.this.getPlacement().config.fallback.delay, AdLoader.this.getPlacement().getHandler(), new Runnable() {
                        public final void run() {
                            if (!AdLoader.this.destroyed && AdLoader.this.remainingCount > 0) {
                                AdLoader.this.dispatchAds(BannerAdProvider.getInstance().getFallbackPlacement().fetchAds(AdLoader.this.remainingCount, false, AdLoader.this.placementName), true);
                            }
                        }
                    });
                }
                return;
            }
        } finally {
            Tracer.stopTrace(tracename);
        }
    }

    /**
     * Handles both completion (null error) and failure. For a reportable error with fallback
     * enabled, the placement's handler first tries to cover the owed ads from the fallback
     * placement. Example: remainingCount 2 and the fallback returns 2, so dispatchAds() returns 0
     * and signals completion itself, and the error is dropped. Otherwise finishWithError() is
     * posted on this loader's handler.
     */
    final void notifyFailure(final AdError2 error) {
        Handler h;
        Runnable r;
        if (getPlacement() != null && getPlacement().config.fallback.enabled && isReportableError(error)) {
            h = getPlacement().getHandler();
            r = new Runnable() {
                public final void run() {
                    if (!AdLoader.this.destroyed && AdLoader.this.remainingCount > 0) {
                        List<AbstractAd> localAds = BannerAdProvider.getInstance().getFallbackPlacement().fetchAds(AdLoader.this.remainingCount, false, AdLoader.this.placementName);
                        // A positive result means the fallback fell short, so the original error
                        // is still reported.
                        if (AdLoader.this.dispatchAds(localAds, true) > 0) {
                            AdLoader.this.handler.post(new Runnable() {
                                public final void run() {
                                    if (!AdLoader.this.destroyed) {
                                        AdLoader.this.finishWithError(error);
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
            };
        } else {
            h = this.handler;
            r = new Runnable() {
                public final void run() {
                    if (!AdLoader.this.destroyed) {
                        AdLoader.this.finishWithError(error);
                    }
                }
            };
        }
        h.post(r);
    }

    /**
     * Dispatches up to remainingCount more ads from the placement and returns how many are still
     * owed, or 0 once destroyed; synchronized makes concurrent calls run one at a time.
     */
    protected final synchronized int fillFromCache() {
        int i;
        if (this.destroyed) {
            i = 0;
        } else {
            i = this.dispatchAds(this.getPlacement().fetchAds(this.remainingCount, true, this.placementName), false);
        }
        return i;
    }

    /**
     * Ends the load once, since destroyed makes repeat calls do nothing. Parked duplicates go back
     * to their placements and seenAds is cleared before the listener hears. Failure analytics
     * count the owed ads when a config exists, else the original request. reset() runs even
     * without a listener.
     */
    protected final void finishWithError(AdError2 error) {
        if (!this.destroyed) {
            if (this.listener != null) {
                if (this.seenAds != null) {
                    this.seenAds.clear();
                }
                if (this.secondaryAds != null && this.secondaryAds.size() > 0) {
                    this.getPlacement().returnAds(this.secondaryAds);
                    this.secondaryAds.clear();
                }
                // Without a fallback placement, its duplicates stay in the list.
                if (this.tertiaryAds != null && this.tertiaryAds.size() > 0 && BannerAdProvider.getInstance().getFallbackPlacement() != null) {
                    BannerAdProvider.getInstance().getFallbackPlacement().returnAds(this.tertiaryAds);
                    this.tertiaryAds.clear();
                }
                this.listener.onLoadFailed(error);
                if (error != null) {
                    String str;
                    String elapsed = "invalid_time";
                    if (this.loadStartTime != -1) {
                        elapsed = Analytics3.formatSecondsWide(System.currentTimeMillis() - this.loadStartTime);
                    }
                    int count = this.requestCount;
                    if (this.getPlacement() == null || this.getPlacement().config == null) {
                        str = this.placementName;
                    } else {
                        count = this.remainingCount;
                        str = this.getPlacement().config.name;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("placement_name", str);
                    params.put("reason", AdErrors.describeError(error));
                    params.put("elapsed_time", elapsed);
                    Analytics3.logEventRepeated("ad_load_failed", params, count);
                    this.loadStartTime = -1;
                }
            }
            this.reset();
        }
    }

    /**
     * Logs a cancel event only while the loader is live. reset() and removePendingPreload() run on
     * every call, including after completion.
     */
    public final void cancel() {
        if (!this.destroyed) {
            String str;
            int count = this.requestCount;
            if (this.getPlacement() == null || this.getPlacement().config == null) {
                str = this.placementName;
            } else {
                count = this.remainingCount;
                str = this.getPlacement().config.name;
            }
            Map<String, String> params = new HashMap<>();
            params.put("placement_name", str);
            Analytics3.logEventRepeated("ad_load_cancel", params, count);
        }
        this.reset();
        AdsManager.AdsManagerHolder.getInstance().removePendingPreload(this);
    }

    /**
     * Loads one ad and hands the result over as the ad kind the caller expects.
     */
    public final <T> void load(final AdLoadCallback<T> callback) {
        // The unchecked cast means each delivered AbstractAd must really be a T, or reading an
        // element throws ClassCastException in the caller.
        load(1, new AdLoadListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onAdsLoaded(List<AbstractAd> list) {
                callback.onLoaded((List<T>) (List<?>) list);
            }

            @Override
            public void onLoadFailed(AdError2 error) {
                callback.onError(error);
            }
        });
    }

    /**
     * onError also receives null on successful completion, because it is wired to onLoadFailed.
     */
    public interface AdLoadCallback<T> {
        void onLoaded(List<T> ads);

        void onError(AdError2 error);
    }

    /**
     * onAdsLoaded may fire once per batch; onLoadFailed ends the load, with null meaning the
     * request was met.
     */
    public interface AdLoadListener {
        void onAdsLoaded(List<AbstractAd> list);

        void onLoadFailed(AdError2 errorInfo);
    }
}
