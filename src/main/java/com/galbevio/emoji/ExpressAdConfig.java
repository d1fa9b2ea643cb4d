/*
 * Request config for express ads: it adds a show-preemption ratio to the fields that
 * populateBuilder fills in, and exposes the size carried by its bid info.
 */
package com.galbevio.emoji;

import java.util.Map;

public final class ExpressAdConfig extends AdRequest {

    public float showPreemptionRatio = defaultRatio;

    public static final Float defaultRatio = 2f;

    protected ExpressAdConfig() {
        super();
    }

    public static ExpressAdConfig create(Map<String, ?> params, String type, AdGroupContainer.AdParams adParams) {
        ConfigBuilder builder = new ConfigBuilder();
        populateBuilder(builder, params, type, adParams);

        float showPreemptionRatio = MapValues.getFloat(params, defaultRatio.floatValue(), new String[]{"showPreemptionRatio"});
        // Ratios below 1 fall back to 2, so 0.5 becomes 2 while 1 and 1.5 are kept.
        builder.setPreemptionRatio(showPreemptionRatio < 1 ? defaultRatio : showPreemptionRatio);

        return (ExpressAdConfig) builder.build();
    }

    public final Size getSize() {
        // Throws ClassCastException unless bidInfo is a ConfigHolder.
        return ((BidInfo.ConfigHolder) bidInfo).size;
    }

    public static final class Size {

        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Plain holder whose defaults are enabled, no fallback, maxCount -1 and a 1000 ms timeout.
     */
    public static final class Settings2 {
        public boolean enabled = true;
        public boolean fallback = false;
        public int maxCount = -1;
        public long timeoutMillis = 1000L;
    }

    public static final class ConfigBuilder extends Builder {

        ConfigBuilder() {
            super(new ExpressAdConfig());
        }

        public final ConfigBuilder setPreemptionRatio(float showPreemptionRatio) {
            ((ExpressAdConfig)request).showPreemptionRatio = showPreemptionRatio;
            return this;
        }
    }

}
