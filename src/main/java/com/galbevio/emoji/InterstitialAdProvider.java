package com.galbevio.emoji;

import android.app.Application;
import android.text.TextUtils;

/**
 * Express ad placements: loads for express ad views, preloads and counts.
 */
public final class InterstitialAdProvider {
    private static final InterstitialAdProvider instance = new InterstitialAdProvider();

    private final PlacementPool placementPool = new PlacementPool();
    private boolean initialized;

    private InterstitialAdProvider() {
    }

    public static InterstitialAdProvider getInstance() {
        return instance;
    }

    public final synchronized void init(Application app) {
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

    public final AdGroupContainer getPlacement(String placementName) {
        return placementPool.getPlacement(AppContexts.getContext(), placementName);
    }

    /**
     * A loader of express ads for the placement.
     */
    public static AdLoader createLoader(String placementName) {
        return new AdLoader(placementName) {
            @Override
            protected AdGroupContainer getPlacement() {
                if (placement == null) {
                    placement = getInstance().getPlacement(placementName);
                }
                return placement;
            }
        };
    }

    public static void preload(int count, String placementName) {
        if (count <= 0 || TextUtils.isEmpty(placementName)) {
            Logger.debug("Parameter is not legal");
        } else if (AdsManager.AdsManagerHolder.getInstance().deferLoad(PendingLoadTasks.AdType.EXPRESS, count, placementName)) {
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
