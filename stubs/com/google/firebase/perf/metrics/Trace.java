// Stand-in for Firebase Performance's Trace: records its name, attributes and start/stop times
// in memory; nothing is sent.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public final class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTime = -1;
    private long stopTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (startTime >= 0) {
            stopTime = System.currentTimeMillis();
        }
    }

    @Override
    public String toString() {
        return name + attributes + (stopTime >= 0 ? " " + (stopTime - startTime) + " ms" : "");
    }
}
