/*
 * Stand-in for the Autopilot SDK's event recorder (an outside analytics service, which uploads
 * to its own server). It keeps the recorded events in memory, in order, and uploads nothing.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

public final class AutopilotEventLogger {
    public final List<Object[]> recorded = new ArrayList<>();

    private AutopilotEventLogger() {
    }

    public final synchronized void recordEvent(String event, Double value, JsonDict params, JsonDict autopilotInfo) {
        recorded.add(new Object[] {event, value, params, autopilotInfo});
    }

    public static final class Factory {
        private static final AutopilotEventLogger INSTANCE = new AutopilotEventLogger();

        private Factory() {
        }

        public static AutopilotEventLogger getInstance() {
            return INSTANCE;
        }
    }
}
