package com.galbevio.emoji;

import java.util.Map;

/**
 * The analytics service's entry point: each event is written to the log with its parameters,
 * given as key, value pairs or as a map (null meaning none).
 */
public final class AnalyticsSdk {
    public static void logEvent(String name, String... keyValues) {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Logger.infoTagged("Analytics", name + params);
    }

    public static void logEvent(String name, Map<String, ?> params) {
        Logger.infoTagged("Analytics", name + (params == null ? "" : " " + params));
    }
}
