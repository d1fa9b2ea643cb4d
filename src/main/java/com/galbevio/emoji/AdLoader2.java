package com.galbevio.emoji;

import android.text.TextUtils;

/**
 * Rewarded video placements: loaders, preloads and counts.
 */
public final class AdLoader2 {
    private static final AdLoader2 instance = new AdLoader2();

    private final PlacementPool placementPool = new PlacementPool();
    private boolean initialized;

    private AdLoader2() {
    }

    public static AdLoader2 getInstance() {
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

    final AdGroupContainer getPlacement(String placementName) {
        return placementPool.getPlacement(AppContexts.getContext(), placementName);
    }

    /**
     * A loader of rewarded ads for the placement.
     */
    public static AdLoader load(String placementName) {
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
        } else if (AdsManager.AdsManagerHolder.getInstance().deferLoad(PendingLoadTasks.AdType.VIDEO, count, placementName)) {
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
