/*
 * Describes how one ad placement is loaded and builds that description from a nested config map.
 * fromMap creates a Builder, populateBuilder reads each setting through MapValues into the
 * Builder's single AdRequest, and build hands that same object back, or null when it lacks a
 * vendor setting or ids. Setters clamp counts, CPM and price ratio. NetworkType turns a decimal
 * string into a network condition. The AdSetting held in adType carries cache timing that
 * setCacheTimes and setFrequencyCap change in place.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The constructor's defaults hold only for setters that are never called. populateBuilder calls
 * each Builder setter (setIds only when an ids list is present), and some of its fallbacks differ
 * from these defaults.
 */
public class AdRequest implements Cloneable {
    /**
     * Also the fallback of NetworkType.fromValue, so a networkType value that is absent or unknown
     * yields ALL.
     */
    private static final NetworkType DEFAULT_NETWORK_TYPE = NetworkType.ALL;
    public AdSetting adType;
    public AdGroupContainer.AdGroup callback;
    public Map<String, ?> extras;
    public boolean flashEnable;
    public int flashCount;
    public long flashInterval;
    public AdGroupContainer.AdParams bidInfo;
    /**
     * Bit mask of allowed content: 1 for app, 2 for link, 3 for both. hasContentType tests the
     * bits and toString names these three values.
     */
    private int adContentFilter;
    public float cpm = 0.0F;
    int position = -1;
    public int countPerLoad = 1;
    public int loadCount = 1;
    NetworkType networkType;
    private float priceRatio;
    public String[] ids;
    public String uiStyle;
    public String closeButtonStyle;
    public Map<String, Object> rawData;
    public String placement;
    public String contentUrl;
    /**
     * Both rewards come from rewardedCoins.max and rewardedCoins.min in the config, read with 1 as
     * the fallback.
     */
    int maxReward;
    int minReward;

    public AdRequest() {
        this.networkType = DEFAULT_NETWORK_TYPE;
        this.priceRatio = 1.0F;
        this.ids = null;
        this.uiStyle = "";
        this.closeButtonStyle = "";
        this.rawData = new HashMap<>();
        this.adContentFilter = 3;
        // Placement starts as the four-letter text null, not a null reference, until setPlacement
        // replaces it.
        this.placement = "null";
        this.contentUrl = "";
        this.maxReward = 1;
        this.minReward = 1;
    }

    /**
     * extras keeps the config map itself, while rawData gets its entries copied with putAll.
     */
    protected static void populateBuilder(AdRequest.Builder builder, Map<String, ?> config, String placement, AdGroupContainer.AdParams bidInfo) {
        builder.setExtras(config);
        builder.setVendor(MapValues.getStringOrDefault(config, "", "adType"));
        builder.setContentUrl(MapValues.getStringOrDefault(config, "", "contentUrl"));
        List rawIds;
        List idList;
        Iterator iterator;
        // Only String elements of the ids list are kept, so ["a", 5] gives {"a"}. An empty list
        // gives an empty array, which build accepts. A missing list leaves ids null, which makes
        // build return null.
        if ((rawIds = MapValues.getList(config, "ids")) != null) {
            idList = new ArrayList<>();
            iterator = rawIds.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof String) {
                    idList.add((String)item);
                }
            }

            String[] idArray;
            idList.toArray(idArray = new String[idList.size()]);
            builder.setIds(idArray);
        }

        // cpm is read from the nested path cpmInfo, Others, cpm, and setCpm turns a negative value
        // into 0.
        builder.setCpm(MapValues.getFloat(config, 0.0F, "cpmInfo", "Others", "cpm"));
        builder.setCountPerLoad(MapValues.getInt(config, 1, "countPerLoad"));
        builder.setLoadCount(MapValues.getInt(config, 1, "loadCount"));
        // Matched against the decimal text of a NetworkType code, so "2" gives ONLY_NOT_WIFI.
        builder.setNetworkType(NetworkType.fromValue(MapValues.getString(config, "networkType")));
        builder.setPriceRatio(MapValues.getFloat(config, 1.0F, "priceRatio"));
        builder.setUiStyle(MapValues.getStringOrDefault(config, "", "uiStyle"));
        // The fallback here is TYPE_2, which differs from the constructor's default.
        builder.setCloseButtonStyle(MapValues.getStringOrDefault(config, "TYPE_2", "closeButtonStyle"));
        builder.setPlacement(placement);
        builder.setFlashEnable(MapValues.getBoolean(config, false, "flashEnable"));
        builder.setFlashCount(MapValues.getInt(config, -1, "flashCount"));
        builder.setFlashInterval((long)MapValues.getInt(config, 1000, "flashInterval"));
        builder.setMaxReward(MapValues.getInt(config, 1, "rewardedCoins", "max"));
        builder.setMinReward(MapValues.getInt(config, 1, "rewardedCoins", "min"));
        builder.setBidInfo(bidInfo);
        // Writes straight into the request, since the Builder has no setter for rawData.
        builder.request.rawData.putAll(config);
        String contentType;
        // Read from adContentType, adTypeFilter and compared ignoring case. "LINK" gives mask 2
        // and "app" gives 1. Both and any other text give 3, the same as the constructor default.
        if ((contentType = MapValues.getStringOrDefault(config, "", "adContentType", "adTypeFilter")).equalsIgnoreCase("app")) {
            builder.setAdContentType(1);
        } else if (contentType.equalsIgnoreCase("link")) {
            builder.setAdContentType(2);
        } else if (contentType.equalsIgnoreCase("both")) {
            builder.setAdContentType(3);
        } else {
            builder.setAdContentType(3);
        }

    }

    /**
     * populateBuilder always sets a vendor, so a null result here means the config had no ids
     * list.
     */
    public static AdRequest fromMap(Map<String, ?> config, String placement, AdGroupContainer.AdParams bidInfo) {
        Builder builder;
        populateBuilder(builder = new Builder(), config, placement, bidInfo);
        return builder.build();
    }

    /**
     * Writes into the current adType, so the vendor must already be set; a null adType throws
     * NullPointerException.
     */
    @Deprecated
    public final void setCacheTimes(int liveTime, int frequencyCap, int frequencyTime) {
        AdSetting setting;
        (setting = this.adType).liveTime = liveTime;
        setting.frequencyCap = frequencyCap;
        setting.frequencyTime = frequencyTime;
    }

    /**
     * True only when every bit of type is in the mask. With mask 3, both 1 and 2 pass. With mask
     * 2, a test for 1 gives 2 & 1 = 0 and fails. Testing 3 against mask 1 fails too.
     */
    public final boolean hasContentType(int type) {
        return (this.adContentFilter & type) == type;
    }

    /**
     * For {"a","b"} the loop builds _{a}_{b}, and deleting the first character leaves {a}_{b}.
     * Null or empty ids give an empty result.
     */
    public final String idSuffix() {
        if (this.ids != null && this.ids.length != 0) {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < this.ids.length; ++i) {
                builder.append("_{" + this.ids[i] + "}");
            }

            builder.deleteCharAt(0);
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Besides the cap, this fixes live time at 3600, frequency time at 5 and minimum show time at
     * 30 on adType, which must be set.
     */
    public final void setFrequencyCap(int frequencyCap) {
        AdSetting setting;
        (setting = this.adType).liveTime = 3600;
        setting.frequencyCap = frequencyCap;
        setting.frequencyTime = 5;
        setting.minShowTime = 30;
    }

    public final String describe() {
        return "vendor->( placement=>" + this.placement + ", name=>" + this.adType.name + ", CPM=>" + this.cpm + ", id=>" + this.idSuffix() + " )";
    }

    /**
     * Masks other than 1, 2 and 3 print as their number. The adType part goes through
     * AdSetting.toString, which consults AdsConfig.
     */
    public String toString() {
        String contentType;
        if (this.adContentFilter == 1) {
            contentType = "App";
        } else if (this.adContentFilter == 2) {
            contentType = "Link";
        } else if (this.adContentFilter == 3) {
            contentType = "Both";
        } else {
            contentType = String.valueOf(this.adContentFilter);
        }

        return super.toString() + ": { \n\tadType=" + this.adType + "\n\tcpm=" + this.cpm + "\n\tids=" + Arrays.toString(this.ids) + "\n\tloadCount=" + this.loadCount + "\n\tcountPerLoad=" + this.countPerLoad + "\n\tnetworkType=" + this.networkType + "\n\tpriceRatio=" + this.priceRatio + "\n\tadContentType=" + contentType + "\n\tuiStyle=" + this.uiStyle + "\n\tcloseButtonStyle=" + this.closeButtonStyle + "\n}";
    }

    /**
     * Every setter writes into one AdRequest and build returns that same instance, so calls made
     * after build still change the built request.
     */
    public static class Builder {
        protected final AdRequest request;

        Builder() {
            this(new AdRequest());
        }

        protected Builder(AdRequest request) {
            this.request = request;
        }

        /**
         * Zero or negative counts become 1, so -3 is stored as 1; setLoadCount applies the same
         * rule.
         */
        public final Builder setCountPerLoad(int countPerLoad) {
            if (countPerLoad <= 0) {
                countPerLoad = 1;
            }

            this.request.countPerLoad = countPerLoad;
            return this;
        }

        public final Builder setFlashInterval(long flashInterval) {
            this.request.flashInterval = flashInterval;
            return this;
        }

        public final Builder setNetworkType(NetworkType networkType) {
            this.request.networkType = networkType;
            return this;
        }

        public final Builder setBidInfo(AdGroupContainer.AdParams bidInfo) {
            this.request.bidInfo = bidInfo;
            return this;
        }

        /**
         * Replaces adType with a new AdSetting, which upper-cases the vendor name; cache times set
         * on the previous adType are dropped with it.
         */
        public final Builder setVendor(String vendor) {
            this.request.adType = new AdSetting(vendor);
            return this;
        }

        public final Builder setExtras(Map<String, ?> extras) {
            this.request.extras = extras;
            return this;
        }

        public final Builder setFlashEnable(boolean flashEnable) {
            this.request.flashEnable = flashEnable;
            return this;
        }

        public final Builder setIds(String... ids) {
            this.request.ids = ids;
            return this;
        }

        /**
         * Returns null unless both a vendor and an ids array, possibly empty, are set.
         */
        public final AdRequest build() {
            return this.request.adType != null && this.request.ids != null ? this.request : null;
        }

        public final Builder setCpm(float cpm) {
            if (cpm < 0.0F) {
                cpm = 0.0F;
            }

            this.request.cpm = cpm;
            return this;
        }

        public final Builder setLoadCount(int loadCount) {
            if (loadCount <= 0) {
                loadCount = 1;
            }

            this.request.loadCount = loadCount;
            return this;
        }

        public final Builder setContentUrl(String contentUrl) {
            this.request.contentUrl = contentUrl;
            return this;
        }

        /**
         * Unlike setCpm, a negative ratio becomes 1.0 rather than 0, so -0.5 is stored as 1.0.
         * Zero is kept.
         */
        public final Builder setPriceRatio(float priceRatio) {
            if (priceRatio < 0.0F) {
                priceRatio = 1.0F;
            }

            this.request.priceRatio = priceRatio;
            return this;
        }

        public final Builder setUiStyle(String uiStyle) {
            this.request.uiStyle = uiStyle;
            return this;
        }

        /**
         * Stored without checks. Values outside 1 to 3 still go through hasContentType's bit test
         * and print as numbers in toString.
         */
        public final Builder setAdContentType(int contentType) {
            this.request.adContentFilter = contentType;
            return this;
        }

        public final Builder setCloseButtonStyle(String closeButtonStyle) {
            this.request.closeButtonStyle = closeButtonStyle;
            return this;
        }

        public final Builder setFlashCount(int flashCount) {
            this.request.flashCount = flashCount;
            return this;
        }

        public final Builder setPlacement(String placement) {
            this.request.placement = placement;
            return this;
        }

        public final Builder setMinReward(int minReward) {
            this.request.minReward = minReward;
            return this;
        }

        public final Builder setMaxReward(int maxReward) {
            this.request.maxReward = maxReward;
            return this;
        }
    }

    public enum NetworkType {
        ALL(0),
        ONLY_WIFI(1),
        ONLY_NOT_WIFI(2);

        private static final HashMap<String, NetworkType> byValue = new HashMap<>();
        private int value;

        static {
            NetworkType[] types = values();

            for (NetworkType type : types) {
                byValue.put(String.valueOf(type.value), type);
            }

        }

        NetworkType(int value) {
            this.value = value;
        }

        /**
         * Only an exact match works: "1" gives ONLY_WIFI, while null, " 1" or "wifi" fall back to
         * ALL.
         */
        public static NetworkType fromValue(String key) {
            NetworkType fallback = DEFAULT_NETWORK_TYPE;
            if (key == null) {
                return fallback;
            } else {
                NetworkType type = byValue.get(key);
                return type == null ? fallback : type;
            }
        }
    }
}
