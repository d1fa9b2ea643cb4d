package com.galbevio.emoji;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The placement controllers of one ad kind, by placement name. A controller is built from the
 * placement's entry under "adPlacements" in the ad config the first time it is asked for; a name
 * the config lacks gives null.
 */
public final class PlacementPool {
    private final Map<String, AdGroupContainer> placements = new HashMap<>();

    public final synchronized AdGroupContainer getPlacement(Context context, String placementName) {
        if (TextUtils.isEmpty(placementName)) {
            return null;
        }
        AdGroupContainer placement = placements.get(placementName);
        if (placement == null) {
            Map<String, ?> config = AdsConfig.getMap("adPlacements", placementName);
            if (config == null || config.isEmpty()) {
                return null;
            }
            placement = new AdGroupContainer(context, placementName, config);
            placements.put(placementName, placement);
        }
        return placement;
    }

    public final void activate(String... placementNames) {
        for (String name : placementNames) {
            getPlacement(AppContexts.getContext(), name);
        }
    }

    /**
     * After a config change: idle controllers holding no ads are dropped, so the next request
     * builds them from the new config.
     */
    public final synchronized void refresh() {
        Iterator<AdGroupContainer> iterator = placements.values().iterator();
        while (iterator.hasNext()) {
            AdGroupContainer placement = iterator.next();
            if (!placement.isRunning() && placement.getAvailableCount() == 0) {
                iterator.remove();
            }
        }
    }
}
