package com.galbevio.emoji;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Payload of an event-bus event. Strings, numbers and booleans go into {@link #extras}; any other
 * object (a view, for example) is kept by reference.
 */
public class BaseEventMessage {
    public final Bundle extras = new Bundle();
    private final Map<String, Object> objects = new HashMap<>();

    public void put(String key, Object value) {
        if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else {
            objects.put(key, value);
        }
    }

    /** An object put under this key (not a String or number, which go to extras). */
    public Object get(String key) {
        return objects.get(key);
    }
}
