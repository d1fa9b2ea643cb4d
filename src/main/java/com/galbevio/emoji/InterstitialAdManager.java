/*
 * Process-wide entry point for interstitial placements. A lazily created singleton owns a
 * placement pool, and static helpers look placements up there to preload, count or take ads.
 * Taking ads pulls one from the placement and tops up from a shared fallback placement when short
 * and allowed. The result is recorded in the ad cache, then converted into interstitial ads.
 * activatePlacements runs init before activating, and init subscribes the pool to config changes
 * once.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private static long initTime;

    private boolean initialized = false;
    private PlacementPool placementPool = new PlacementPool();
    public Map<String, Map<String, AdSize2>> placementAds = new HashMap<>();
    public Map<String, Map<String, AdStats>> placementConfigs = new HashMap<>();

    private InterstitialAdManager() {
    }

    /**
     * Keeps the input order. Ready interstitials pass through and native adapters are wrapped.
     * Express ads are wrapped only at exactly 320 by 480, so other express sizes and any other ad
     * kind are dropped, and the result can be shorter than the input.
     */
    static List<InterstitialAd2> convertToAds(List<AbstractAd> adItemList) {
        List<InterstitialAd2> result = new ArrayList<>();
        for(AbstractAd adItem : adItemList) {
            if(adItem instanceof InterstitialAd2) {
                result.add((InterstitialAd2)adItem);
            }else if(adItem instanceof AdAdapter2) {
                result.add(new NativeInterstitialAd(adItem.getConfig(), (AdAdapter2)adItem));
            }else if(adItem instanceof ExpressAd) {
                ExpressAd expressAd = (ExpressAd) adItem;
                if(expressAd.getSize().width == 320 && expressAd.getSize().height == 480) {
                    result.add(new ExpressInterstitialAd(adItem.getConfig(), expressAd));
                }
            }
        }
        return result;
    }

    public static PlacementAdLoader createRequest(String placementName) {
        return new PlacementAdLoader(placementName);
    }

    /**
     * Asks the placement for exactly one ad; an unknown placement yields an empty list and nothing
     * is cached.
     */
    public static List<InterstitialAd2> fetchAds(String placementName) {
        AdGroupContainer placement = getInstance().getPlacement(AppContexts.getContext(), placementName);
        if(placement == null) {
            return new ArrayList<>();
        }
        List<AbstractAd> items = placement.fetchAds(1, false, placementName);
        // Example: the placement returned 0 ads, so 1 - 0 = 1 ad is requested from the fallback;
        // with 1 ad the count is 0 and the reserve branch is skipped.
        int reserveNeedCount = 1 - items.size();
        if(reserveNeedCount > 0 && placement.config.reserve.enabled && BannerAdProvider.getInstance().getFallbackPlacement() != null) {
            List<AbstractAd> reserveAds = BannerAdProvider.getInstance().getFallbackPlacement().fetchAds(reserveNeedCount, false, placementName);
            // With recycling on, fallback ads for which containsAd reports a match in items go
            // back to the fallback placement, and the rest are appended.
            if(placement.config.recycleUnused) {
                List<AbstractAd> unused = new ArrayList<>();
                for(AbstractAd item : reserveAds) {
                    if(NetworkUtil3.containsAd(items, item)) {
                        unused.add(item);
                    }else {
                        items.add(item);
                    }
                }
                BannerAdProvider.getInstance().getFallbackPlacement().returnAds(unused);
            }else {
                // Without recycling, every fallback ad is appended and a reserve-pool event
                // records why the placement came up short.
                items.addAll(reserveAds);
                String reserve;
                String detail;
                if(placement.isRunning()) {
                    reserve = "fail_running";
                    // Example: 125 s after init gives sec 125 and detail "12s", since it counts
                    // whole tens of seconds; past 600 s the detail is "600+".
                    int sec = (int) ((System.currentTimeMillis() - initTime) / 1000);
                    if(sec <= 600) {
                        detail = sec / 10 + "s";
                    }else {
                        detail = "600+";
                    }
                    EventLogger2.logEvent("AcbAds_ReservePool", reserve, detail);
                }else {
                    if(placement.lastError != null) {
                        reserve = "fail_not_running";
                        detail = String.valueOf(placement.lastError.code);
                    }else {
                        reserve = "fail_not_running";
                        detail = "error is null";
                    }
                    EventLogger2.logEvent("AcbAds_ReservePool", reserve, detail);
                }
            }
        }
        // The cache receives the raw items, including any that convertToAds then drops.
        AdCache.AdCacheHolder.getInstance().cacheAds(placementName, items);
        return convertToAds(items);
    }

    /**
     * Returns 0 for an unknown placement instead of failing.
     */
    public static int getAvailableCount(String placementName) {
        AdGroupContainer placement = getInstance().getPlacement(AppContexts.getContext(), placementName);
        if(placement == null) {
            return 0;
        }
        return placement.getAvailableCount();
    }

    public final AdGroupContainer getPlacement(Context context, String placementName) {
        return placementPool.getPlacement(context, placementName);
    }

    /**
     * Invalid input is only logged. Otherwise deferLoad decides: true preloads now through the
     * placement, and false only logs that the request is pending.
     */
    public static void preload(int count, String placementName) {
        if(count <= 0 || TextUtils.isEmpty(placementName)) {
            Logger.debug("Parameter is not legal");
        }
        else if(AdsManager.AdsManagerHolder.getInstance().deferLoad(PendingLoadTasks.AdType.INTERSTITIAL, count, placementName)) {
            AdGroupContainer placement = InterstitialAdManager.getInstance().getPlacement(AppContexts.getContext(), placementName);
            if(placement == null) {
                return;
            }
            Logger.infoTagged("AcbInterstitialAdManager", "AcbInterstitialAdManager is Preload");
            placement.preload(AppContexts.getContext(), count);
        }else {
            Logger.infoTagged("AcbInterstitialAdManager", "AcbInterstitialAdManager is pending");
        }
    }

    /**
     * Order matters: the app context and the config listener are set up before the pool activates
     * the names, and the names are then stored in config under CONFIG_PLACEMENTS.
     */
    public final void activatePlacements(String... placementNames) {
        Logger.infoTagged("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess");
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        AppContexts.ensureInitialized();
        manager.init();
        placementPool.activate(placementNames);
        AdsConfig.setValue("CONFIG_PLACEMENTS", (Object) placementNames);
        Logger.infoTagged("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess end");
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized InterstitialAdManager getInstance() {
        if(instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Idempotent: initTime, used by the reserve-pool timing in fetchAds, is set on the first call
     * only. Config changes refresh the pool on the worker handler rather than on the notifying
     * thread.
     */
    public final synchronized void init() {
        if(initialized) {
            return;
        }
        initTime = System.currentTimeMillis();
        Logger.infoTagged("AcbAdsInit", "AcbInterstitialAdManager  init");
        initialized = true;
        AdsConfig.addListener(new Callback2() {
            @Override
            public void onChanged() {
                HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        placementPool.refresh();
                    }
                });
            }
        });
        Logger.infoTagged("AcbAdsInit", "AcbInterstitialAdManager  init  end");
    }
}
