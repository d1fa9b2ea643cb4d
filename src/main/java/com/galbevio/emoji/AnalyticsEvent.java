/*
 * Holds one tracked event's name, numeric value and parameters, with a null parameter map replaced
 * by an empty one; only the name can change afterwards.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsEvent {
    String name;
    private final double value;
    private final Map<String, Object> params;

    public AnalyticsEvent(String name, double value, Map<String, Object> params) {
        this.name = name;
        this.value = value;
        if (params == null) {
            params = new HashMap<>();
        }

        this.params = params;
    }
}
