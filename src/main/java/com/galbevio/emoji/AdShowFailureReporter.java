/*
 * Logs one ad_show_failed event for a request, carrying its placement, its ad type's name as
 * vendor, and the ids laid out by Analytics3.putIds.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Map;

public final class AdShowFailureReporter {

    public static void reportShowFailed(AdRequest request) {
        Map<String, String> info = new HashMap<>();
        info.put("placement_name", request.placement);
        info.put("vendor", request.adType.name);
        Analytics3.putIds(info, request.ids);

        Analytics3.logEventRepeated("ad_show_failed", info, 1);
    }
}
