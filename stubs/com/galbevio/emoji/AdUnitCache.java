// Stand-in for InMobi SDK 7.x (com.inmobi.ads.cache.AdUnitCache, which the app's code named AdCache): ad units kept per key.
// The stand-in's cache config is disabled, so every request builds a new ad unit.
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Map;

public final class AdUnitCache {
    public static final class Config {
        public final boolean enabled;

        Config(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static final class ConfigRegistry {
        private final Map<String, Config> configs = new HashMap<>();

        public Config getConfig(String type) {
            Config config = configs.get(type);
            return config != null ? config : new Config(false);
        }
    }

    private static final AdUnitCache instance = new AdUnitCache();
    public static final ConfigRegistry configRegistry = new ConfigRegistry();
    public static final Map<AdUnitKey, CachedAdUnit> cachedAdUnits = new HashMap<>();

    public final String configType = "ads";
    private final Map<AdUnitKey, Integer> requests = new HashMap<>();

    public static AdUnitCache getInstance() {
        return instance;
    }

    public void onKeyRequested(AdUnitKey key) {
        Integer count = requests.get(key);
        requests.put(key, count == null ? 1 : count + 1);
    }

    public static void reportEvent(String event, CachedAdUnit adUnit) {
        InmobiLog.log(InmobiLog.Severity.INTERNAL, "AdUnitCache", event);
    }

    public static void onAdUnitConsumed(CachedAdUnit adUnit) {
        reportEvent("AdUnitConsumed", adUnit);
    }
}
