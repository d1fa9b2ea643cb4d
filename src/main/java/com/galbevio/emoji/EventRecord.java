package com.galbevio.emoji;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One logged event with its parameters in the order they were put.
 */
public final class EventRecord {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<>();

    public EventRecord(String name) {
        this.name = name;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
