/*
 * Represents one loaded ad whose lifetime is tracked in whole seconds. The constructor computes
 * expireTime and posts a two-stage timer to the main handler; when it runs out, the timer marks
 * the ad expired and notifies the ExpiredListener. setRefreshListener can arm one refresh timer.
 * destroy cancels both timers, drops the listeners and releases the ad for leak watching. The
 * listener fields and the start flags are set only inside runnables posted to the main handler, so
 * those steps run in posting order. getLogInfo and reportImpression turn the AdRequest into
 * analytics data.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.vallara.canary.Canary;

public abstract class AbstractAd {
    static final String LOG_TAG = "gfj";
    protected String uiTag;
    /**
     * Negative means refresh is off, and setRefreshListener then returns at once; a subclass turns
     * refresh on by setting a value, which is passed to the timer unscaled.
     */
    protected int refreshInterval = -1;
    /**
     * Filled only by destroy in debug builds, where it then holds the stack of that destroy call.
     */
    public Throwable creationTrace;
    public float cpm;
    /**
     * Absolute expiry in seconds since the epoch, truncated to a whole second.
     */
    public long expireTime;
    public boolean ready;
    /**
     * Set by the adapter that delivered this ad; release calls its watchForLeaks and clears it.
     */
    AdAdapter adapter;
    ExpiredListener expiredListener;
    AdTimer expiryTimer;
    RefreshListener refreshListener;
    /**
     * Set true by the second expiry stage, 10 seconds after the first stage fires; read by
     * isExpired.
     */
    boolean expired;
    protected AdRequest config;
    private AdTimer refreshTimer;
    /**
     * Both flags guard against arming a second timer; destroy clears them, and removing the
     * refresh listener clears refreshStarted.
     */
    private boolean refreshStarted;
    private boolean expiryStarted;

    AbstractAd(AdRequest pConfig) {
        this.config = pConfig;
        this.cpm = config.cpm;
        final int lifetime = this.config.adType.getLiveTime();
        // Example: with now = 1000.7 s and a live time of 3600 the sum is 4600.7, which the cast
        // truncates to 4600.
        this.expireTime = (long) ((double) System.currentTimeMillis() / 1000.0 + (double) lifetime);
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // destroy, posted after this runnable, clears the flag, so the timer is armed at
                // most once before teardown.
                if (!expiryStarted) {
                    expiryStarted = true;
                    if (expiryTimer != null) {
                        expiryTimer.cancel();
                        expiryTimer = null;
                    }
                    // Warn 10 seconds before the ad actually expires.
                    long delay = expireTime - System.currentTimeMillis() / 1000;
                    // Example: expireTime 3600 s ahead gives a delay of 3590, and the second stage
                    // marks the ad expired 10 s later, at expireTime. With only 5 s left the delay
                    // stays 5, so expiry is marked about 15 s from now, after expireTime. A past
                    // expireTime clamps the delay to 0.
                    if (delay > 10) {
                        delay -= 10;
                    }
                    if (delay < 0) {
                        delay = 0;
                    }
                    expiryTimer = new AdTimer();
                    expiryTimer.schedule(new Runnable() {
                        @Override
                        public final void run() {
                            // The first stage only logs, and only when a listener is set; the
                            // listener itself is called only by the second stage.
                            if (expiredListener != null) {
                                Logger.debugTagged(LOG_TAG, "onAdWillExpired");
                            }
                            if (expiryTimer != null) {
                                expiryTimer.cancel();
                            }
                            // Stored in the same field so destroy can still cancel the pending
                            // second stage.
                            expiryTimer = new AdTimer();
                            expiryTimer.schedule(new Runnable() {
                                @Override
                                public final void run() {
                                    expired = true;
                                    if (expiredListener != null) {
                                        expiredListener.onExpired(AbstractAd.this);
                                        Logger.debugTagged(LOG_TAG, "onAdExpired");
                                    }
                                }
                            }, (long) 10 * 1000);
                        }
                    }, delay * 1000);
                    Logger.debugTagged(LOG_TAG, "StartExpiredTime");
                }
            }
        });
    }

    /**
     * Teardown is posted to the main handler, whose queue runs in posting order, so the
     * constructor's setup always runs before this cancels its timer.
     */
    public void destroy() {
        if (Logger.isDebugBuild()) {
            this.creationTrace = new Throwable();
        }
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                expiryStarted = false;
                if (expiryTimer != null) {
                    expiryTimer.cancel();
                    expiryTimer = null;
                }
                refreshStarted = false;
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                expiredListener = null;
                refreshListener = null;
                release();
            }
        });
    }

    protected void release() {
        AdCache cache = AdCache.AdCacheHolder.getInstance();
        // Cache cleanup runs only in debug builds with the cache enabled; when the placement's
        // collection is already empty, the placement key is removed instead of this ad.
        if (Logger.isDebugBuild() && cache.enabled && !cache.adsByPlacement.isEmpty()) {
            if (cache.adsByPlacement.containsKey(this.config.placement)) {
                if (!cache.adsByPlacement.get(this.config.placement).isEmpty()) {
                    cache.adsByPlacement.get(this.config.placement).remove(this);
                } else {
                    cache.adsByPlacement.remove(this.config.placement);
                }
            }
        }
        // The ad no longer needs its adapter, so the adapter is handed to leak watching and the
        // reference dropped.
        if (this.adapter != null) {
            this.adapter.watchForLeaks();
            this.adapter = null;
        }
        PackageNames.execute(new Runnable() {
            @Override
            public final void run() {
                Canary.refWatcher.watch(AbstractAd.this);
            }
        }, "Canary");
    }

    public final void setExpiredListener(final ExpiredListener pExpiredListener) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                expiredListener = pExpiredListener;
            }
        });
    }

    public final void setRefreshListener(final RefreshListener pRefreshListener) {
        // With refresh off, any listener is ignored, a null one included.
        if (refreshInterval < 0) {
            return;
        }
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                refreshListener = pRefreshListener;
                // A null listener stops refresh: the flag is cleared and the pending timer
                // cancelled.
                if (pRefreshListener == null) {
                    refreshStarted = false;
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                        refreshTimer = null;
                    }
                } else if (!refreshStarted) {
                    refreshStarted = true;
                    refreshTimer = new AdTimer();
                    refreshTimer.schedule(new Runnable() {
                        @Override
                        public final void run() {
                            if (refreshListener != null) {
                                refreshListener.onRefresh(AbstractAd.this);
                            }
                        }
                    }, refreshInterval);
                }
            }
        });
    }

    public final void setUiTag(String pUiTag) {
        this.uiTag = pUiTag;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public boolean isExpired() {
        Logger.debugTagged(LOG_TAG, "isExpired: " + expired);
        return this.expired;
    }

    /**
     * Subclasses must define their own equality.
     */
    @Override
    public abstract boolean equals(Object o);

    public String getDescription() {
        return "";
    }

    public final AdSetting getVendor() {
        return this.config.adType;
    }

    public String describe() {
        return "vendor=" + this.config.adType + ", cpm=" + this.cpm + ", expireTime=" + ((int) this.expireTime);
    }

    public final AdRequest getConfig() {
        return this.config;
    }

    /**
     * Returns null when the AdsManager is disabled; otherwise it encodes with TextUtil.encode the
     * cpm, the group's index among its groups, this request's index within its group and the
     * group's pCount.
     */
    public String getLogInfo() {
        if (!AdsManager.AdsManagerHolder.getInstance().isEnabled()) {
            return null;
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("cpmInfo", this.config.cpm);
        AdGroupContainer.AdGroup group = this.config.callback;
        // Positions are computed lazily and cached.
        if (group.sequence == -1) {
            // -1 marks an unknown index; the result is written into the shared group, so other ads
            // of the same group reuse it, but a group missing from its list gets -1 again and is
            // searched on every call.
            group.sequence = group.groups.indexOf(group);
        }
        ret.addProperty("gSeq", group.sequence);
        AdRequest adRequest = this.config;
        if (adRequest.position == -1) {
            // Same lazy caching for this request's index within its group's requests.
            adRequest.position = adRequest.callback.requests.indexOf(adRequest);
        }
        ret.addProperty("seqInG", adRequest.position);
        ret.addProperty("pCnt", this.config.callback.pCount);
        if (ret.members.size() > 0) {
            return TextUtil.encode(ret.toString());
        }
        return null;
    }

    public final JsonObject getInfo() {
        // getLogInfo runs before the enabled check; when disabled, both give null. An empty
        // encoded string yields an object without an info property.
        String logInfo = getLogInfo();
        if (!AdsManager.AdsManagerHolder.getInstance().isEnabled()) {
            return null;
        }
        JsonObject info = new JsonObject();
        if (!TextUtils.isEmpty(logInfo)) {
            info.addProperty("info", logInfo);
        }
        return info;
    }

    public final void reportImpression() {
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("placement_name", this.config.placement);
        extraInfo.put("vendor", this.config.adType.name);
        extraInfo.put("adtype", this.config.bidInfo.adTypeName);
        extraInfo.put("ui_tag", this.uiTag);
        // One ad_show_impression event is logged per call, with the request ids added by
        // Analytics3.putIds.
        Analytics3.putIds(extraInfo, this.config.ids);
        Analytics3.logEventRepeated("ad_show_impression", extraInfo, 1);
    }

    public interface RefreshListener {
        void onRefresh(AbstractAd ad);
    }

    public interface ExpiredListener {
        void onExpired(AbstractAd ad);
    }


}
