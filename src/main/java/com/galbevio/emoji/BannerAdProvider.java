package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Native ad placements. The placements activated here are the standby ones: the first of them the
 * config holds is the fallback placement that loaders of other placements and the interstitial
 * reserve draw from.
 */
public final class BannerAdProvider {
    private static final BannerAdProvider instance = new BannerAdProvider();

    private final PlacementPool placementPool = new PlacementPool();
    private final List<String> standbyPlacementNames = new CopyOnWriteArrayList<>();
    private boolean initialized;

    private BannerAdProvider() {
    }

    public static BannerAdProvider getInstance() {
        return instance;
    }

    public final synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AdsConfig.addListener(new Callback2() {
            @Override
            public void onChanged() {
                placementPool.refresh();
            }
        });
    }

    public final void activatePlacements(String... placementNames) {
        placementPool.activate(placementNames);
        for (String name : placementNames) {
            if (!standbyPlacementNames.contains(name)) {
                standbyPlacementNames.add(name);
            }
        }
    }

    /**
     * Null until a standby placement the config holds is activated.
     */
    public final AdGroupContainer getFallbackPlacement() {
        for (String name : standbyPlacementNames) {
            AdGroupContainer placement = placementPool.getPlacement(AppContexts.getContext(), name);
            if (placement != null) {
                return placement;
            }
        }
        return null;
    }

    public final AdGroupContainer getPlacement(String placementName) {
        return placementPool.getPlacement(AppContexts.getContext(), placementName);
    }

    public static void preload(int count, String placementName) {
        if (count <= 0 || TextUtils.isEmpty(placementName)) {
            Logger.debug("Parameter is not legal");
        } else if (AdsManager.AdsManagerHolder.getInstance().deferLoad(PendingLoadTasks.AdType.NATIVE, count, placementName)) {
            AdGroupContainer placement = getInstance().getPlacement(placementName);
            if (placement != null) {
                placement.preload(AppContexts.getContext(), count);
            }
        }
    }

    public static int getAvailableCount(String placementName) {
        AdGroupContainer placement = getInstance().getPlacement(placementName);
        return placement == null ? 0 : placement.getAvailableCount();
    }
}
