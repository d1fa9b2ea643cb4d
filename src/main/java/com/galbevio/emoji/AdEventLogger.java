/*
 * Reports ad show, click and chance events for a chance name: each method maps the name to a
 * placement through ChanceNameMapper and stops if either the placement or the name is empty.
 * Otherwise it sends one event named after the placement, with the chance name as a parameter, and
 * records one stat key in lowercase. Only the chance method also stops early when ad settings
 * report disabled.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

public final class AdEventLogger {

    public static void logAdShow(String chanceName) {
        String placementName = ChanceNameMapper.mapName(chanceName);
        if (TextUtils.isEmpty(placementName) || TextUtils.isEmpty(chanceName)) return;
        EventLogger2.logEvent("KCAD_Show_" + placementName, "chance_name", chanceName);
        // For example, a placement of "Home" gives the event "KCAD_Show_Home" and the stat key
        // "ads_show_home".
        AdStatEvents.recordStat("ads_show_" + placementName.toLowerCase());
    }

    public static void logAdClick(String chanceName) {
        String placementName = ChanceNameMapper.mapName(chanceName);
        if (TextUtils.isEmpty(placementName) || TextUtils.isEmpty(chanceName)) return;
        EventLogger2.logEvent("KCAD_Click_" + placementName, "chance_name", chanceName);
        AdStatEvents.recordStat("ads_click_" + placementName.toLowerCase());
    }

    public static void logAdChance(String chanceName) {
        // This check comes before the name mapping, so no mapping happens while ads are disabled.
        if (AdSettings2.getInstance().isDisabled()) return;
        String placementName = ChanceNameMapper.mapName(chanceName);
        if (TextUtils.isEmpty(placementName) || TextUtils.isEmpty(chanceName)) return;
        EventLogger2.logEvent("KCAD_Chance_" + placementName, "chance_name", chanceName);
        AdStatEvents.recordStat("ads_chance_" + placementName.toLowerCase());
    }
}
