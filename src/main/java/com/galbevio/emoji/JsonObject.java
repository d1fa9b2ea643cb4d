package com.galbevio.emoji;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object built member by member, in insertion order; toString gives its JSON text.
 */
public final class JsonObject {
    public final LinkedHashMap<String, Object> members = new LinkedHashMap<>();

    public final void addProperty(String name, String value) {
        members.put(name, value);
    }

    public final void addProperty(String name, Number value) {
        members.put(name, value);
    }

    public final void addProperty(String name, Boolean value) {
        members.put(name, value);
    }

    public final void add(String name, JsonArray value) {
        members.put(name, value);
    }

    public final void add(String name, JsonObject value) {
        members.put(name, value);
    }

    static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return value.toString();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : members.entrySet()) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(JSONObject.quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return builder.append('}').toString();
    }
}
