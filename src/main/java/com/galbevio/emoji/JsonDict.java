package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of the event config and of recorded events. Two dicts are equal when they hold
 * the same members, so a list of them answers contains() by content.
 */
public final class JsonDict {
    final JSONObject json;

    public JsonDict() {
        this(new JSONObject());
    }

    JsonDict(JSONObject json) {
        this.json = json;
    }

    public final void putString(String name, String value) {
        put(name, value);
    }

    public final void putNumber(String name, Number value) {
        put(name, value);
    }

    public final void putBoolean(String name, Boolean value) {
        put(name, value);
    }

    private void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final boolean has(String name) {
        return json.has(name);
    }

    public final Value get(String name) {
        return new Value(json.opt(name));
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof JsonDict && members(json).equals(members(((JsonDict) other).json));
    }

    @Override
    public final int hashCode() {
        return members(json).hashCode();
    }

    private static Map<String, String> members(JSONObject json) {
        Map<String, String> members = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            members.put(key, value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
        }
        return members;
    }

    @Override
    public final String toString() {
        return json.toString();
    }

    /** One member's value. */
    public static final class Value {
        private final Object value;

        Value(Object value) {
            this.value = value;
        }

        public final Integer asInteger() {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(String.valueOf(value));
        }

        public final String asString() {
            return value == null ? null : String.valueOf(value);
        }
    }
}
