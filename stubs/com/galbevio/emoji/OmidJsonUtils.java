// Stand-in for the IAB Open Measurement SDK 1.2 (its JSON helper, flattened into this package as
// OmidJsonUtils): puts a value, ignoring a bad key or value.
package com.galbevio.emoji;

import org.json.JSONException;
import org.json.JSONObject;

public final class OmidJsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException | NullPointerException ignored) {
        }
    }
}
