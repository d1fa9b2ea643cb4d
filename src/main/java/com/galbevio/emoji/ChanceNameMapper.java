package com.galbevio.emoji;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ad chances: the places in the app where an ad may show. A chance names its placement through the
 * ad config ("chancePlacements"), or is the placement name itself. map() registers a chance for
 * the preloader; adType is AdPreloader's: 0 native, 1 express, 2 interstitial, 3 rewarded.
 */
public final class ChanceNameMapper {

    public static String mapName(String chanceName) {
        if (chanceName == null) {
            return null;
        }
        return AdsConfig.getTrimmedString(chanceName, "chancePlacements", chanceName);
    }

    /**
     * Remembers the chance in kc_ad_preload, so the preloader keeps it warm after restarts, and
     * preloads it now.
     */
    public static void map(String chanceName, int adType) {
        SharedPreferences prefs = AppContexts.getContext().getSharedPreferences("kc_ad_preload", 0);
        Set<String> names = new HashSet<>(prefs.getStringSet("chance_names", Collections.<String>emptySet()));
        names.add(chanceName);
        prefs.edit().putStringSet("chance_names", names)
                .putInt("preload_ad_type_" + chanceName, adType)
                .putLong("preload_time_" + chanceName, System.currentTimeMillis())
                .apply();
        recordPreload(chanceName, adType);
    }

    public static void recordPreload(String chanceName, int adType) {
        AdPreloader.getInstance().preload(mapName(chanceName), adType);
    }

    /**
     * The express ads ready for the chance, left in their pool.
     */
    public static List<AbstractAd> getAds(String chanceName, int count) {
        AdGroupContainer placement = InterstitialAdProvider.getInstance().getPlacement(mapName(chanceName));
        if (placement == null) {
            return Collections.emptyList();
        }
        List<AbstractAd> ads = placement.fetchAds(count, false, chanceName);
        placement.returnAds(ads);
        return ads;
    }
}
