/*
 * Keeps a JSONObject reference; nothing here reads the object back.
 */
package com.galbevio.emoji;

import org.json.JSONObject;

public final class GameJsonWrapper {
    private JSONObject json;

    public GameJsonWrapper(JSONObject json) {
        this.json = json;
    }
}
