package com.galbevio.emoji;

import java.util.Map;

/**
 * Placement settings of the ad kinds that carry more than AdGroupContainer.AdParams.
 */
public final class BidInfo {

    /**
     * Express placements: the ad size, from the placement's "size" {width, height} in dp.
     */
    public static final class ConfigHolder extends AdGroupContainer.AdParams {
        public final ExpressAdConfig.Size size;

        public ConfigHolder(String adTypeName, Map<String, ?> placementConfig) {
            super(adTypeName, placementConfig);
            this.size = new ExpressAdConfig.Size(MapValues.getInt(placementConfig, 320, "size", "width"), MapValues.getInt(placementConfig, 50, "size", "height"));
        }
    }
}
