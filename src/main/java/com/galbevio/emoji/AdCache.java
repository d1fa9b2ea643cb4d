/*
 * Keeps, in debug builds only, a per-placement record of ads handed to the app. It throws once a
 * placement that already holds maxPerPlacement ads receives more, which flags ads fetched but not
 * yet released. One shared instance comes from AdCacheHolder.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdCache {
    /**
     * The size is checked before appending, so a placement holding one ad that receives three ends
     * with four; only a later call sees a size of 2 or more and throws.
     */
    private int maxPerPlacement = 2;
    public boolean enabled = true;
    public Map<String, List<AbstractAd>> adsByPlacement = new HashMap<>();

    public static final class AdCacheHolder {
        private static final AdCache instance = new AdCache();

        public static AdCache getInstance() {
            return instance;
        }
    }

    // 仅在调试版本中记录，未释放的广告过多时报错
    public final void cacheAds(String placement, List<AbstractAd> ads) {
        if (Logger.isDebugBuild() && enabled) {
            if (!adsByPlacement.containsKey(placement)) {
                List<AbstractAd> list = new ArrayList<>();
                list.addAll(ads);
                adsByPlacement.put(placement, list);
                return;
            }
            List<AbstractAd> list = adsByPlacement.get(placement);
            if (list.size() < maxPerPlacement) {
                adsByPlacement.get(placement).addAll(ads);
            }
            else {
                throw new AssertionError("investigation needed, too many ads fetched by application not released yet:\nplacement : "
                        + placement);
            }
        }
    }
}
