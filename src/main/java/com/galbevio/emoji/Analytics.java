/*
 * Sends named events with string arguments to AnalyticsSdk and, when one is set, to a replaceable
 * listener; map arguments are first flattened into alternating key and value strings.
 */
package com.galbevio.emoji;

import java.util.Map;

public final class Analytics {

    public interface EventLogger {
        void logEvent(String name, String... args);
    }

    private static EventLogger listener;

    private synchronized static EventLogger getListener() {
        return listener;
    }

    public synchronized static void setListener(EventLogger l) {
        listener = l;
    }

    public static void logEventWithMap(String type, Map<String, String> args) {
        // Each entry takes two slots, so {a=1, b=2} becomes [a, 1, b, 2] in the map's iteration
        // order.
        String[] flat = new String[args.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : args.entrySet()) {
            flat[i++] = entry.getKey();
            flat[i++] = entry.getValue();
        }
        logEvent2(type, flat);
    }

    public static void logEvent2(String name, String... args) {
        AnalyticsSdk.logEvent(name, args);
        EventLogger l = getListener();
        if (l != null) {
            l.logEvent(name, args);
        }
    }
}
