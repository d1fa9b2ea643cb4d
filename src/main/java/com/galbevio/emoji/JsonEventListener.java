/*
 * Receives either a JSON payload or a named event with JSON parameters.
 */
package com.galbevio.emoji;

import org.json.JSONObject;

public interface JsonEventListener {
    void onData(JSONObject d);
    void onEvent(String event, JSONObject params);
}
