/*
 * Helpers for ad analytics: bucketing durations into second-range labels, building the placement,
 * vendor and id parameter map, storing per-placement ad counts in ConfigStore, and posting
 * repeated events to the main handler.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Map;

public final class Analytics3 {

    public static String formatSecondsWide(long millis) {
        return formatRange(millis/1000f, 30, 2);
    }

    public static String formatSecondsMedium(long millis) {
        return formatRange(millis/1000f, 60, 2);
    }

    public static String formatSecondsNarrow(long millis) {
        return formatRange(millis/1000f, 10, 0.5);
    }

    /**
     * Walks buckets of width delta from 0 up to limit and returns the first whose open interval
     * holds value. For example formatSecondsWide(3500) gives 3.5, skips 0-2 and returns
     * "2.0-4.0s". A value at or past limit, or exactly on an edge such as 0 or 4.0, matches no
     * bucket and gets the limit label, "30.0s-" for the wide form.
     */
    private static String formatRange(double value, double limit, double delta) {
        double floor = 0;
        for(; floor<limit; floor += delta) {
            if( floor < value && value < floor + delta ) {
                return "" + floor + "-" + (floor + delta) + "s";
            }
        }
        return limit + "s-";
    }

    public static Map<String, String> buildAdInfo(AdRequest request) {
        Map<String, String> info = new HashMap<>();
        info.put("placement_name", request.placement);
        info.put("vendor", request.adType.name);
        putIds(info, request.ids);
        return info;
    }

    public static void updateAdsCount(AdGroupContainer controller, int count) {
        String key = "AdsCount_" + controller.placementId;
        final int oldCount = ConfigStore.getInstance().getInt(key);
        // Writes only when the count changed, so repeating an equal count costs no store write or
        // log line.
        if (oldCount != count) {
            Logger.verbose("AcbAdPlacementController_AdsCount", "Count changed: " + oldCount +" to "+ count);
            ConfigStore.getInstance().putInt(key, count);
        }
    }

    public static void logEventRepeated(final String eventName, final Map<String, String> params, final int count) {
        // The loop runs later on the main handler and uses params by reference, not a copy. Each
        // iteration logs only while AdsManager.listener is set, so a count of 0 or less logs
        // nothing.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    if (AdsManager.listener != null) {
                        EventLogger2.logEvent(eventName, params);
                    }
                }
            }
        });
    }

    public static void putIds(Map<String, String> info,  String[] ids) {
        // Null or empty ids give only id0="defaultId"; otherwise up to three keys are filled, e.g.
        // {"a","b"} gives id0=a and id1=b with no id2 key.
        if( ids == null || ids.length <= 0) {
            info.put("id0", "defaultId");
        } else {
            for(int i=0; i<ids.length; i++) {
                final String id;
                if(i==0) {
                    id = "id0";
                } else if(i==1) {
                    id = "id1";
                } else {
                    id = "id2";
                }
                // every index from 2 on writes the third id into id2
                info.put(id, ids[Math.min(i, 2)]);
            }
        }
    }
}
