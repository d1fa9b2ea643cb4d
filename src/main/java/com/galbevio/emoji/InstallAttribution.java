package com.galbevio.emoji;

import java.util.Map;

/**
 * How the app was installed, from the install attribution data: an install with a campaign id is
 * NON_ORGANIC, one without ORGANIC, and no data at all is UNKNOWN.
 */
public final class InstallAttribution {
    public enum InstallType {
        UNKNOWN, ORGANIC, NON_ORGANIC
    }

    public static final class InstallInfo {
        public final InstallType installType;
        public final long campaignId;

        public InstallInfo(Map<String, ?> data) {
            Object campaign = data.get("campaign_id");
            if (data.isEmpty()) {
                installType = InstallType.UNKNOWN;
            } else {
                installType = campaign == null ? InstallType.ORGANIC : InstallType.NON_ORGANIC;
            }
            long id = 0;
            if (campaign != null) {
                try {
                    id = Long.parseLong(String.valueOf(campaign));
                } catch (NumberFormatException ignored) {
                }
            }
            campaignId = id;
        }
    }
}
