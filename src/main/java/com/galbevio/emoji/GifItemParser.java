package com.galbevio.emoji;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "results" array of a GIF API answer into items: the result's id names the file and
 * the small "tinygif" rendition (else "gif") is downloaded. Subclasses parse other arrays.
 */
public class GifItemParser {
    private final JSONArray result;

    public GifItemParser(JSONArray result) {
        this.result = result;
    }

    /** Objects that give no item (null) are skipped. */
    public final List<GifItem> parse() {
        List<GifItem> items = new ArrayList<>();
        for (int i = 0; result != null && i < result.length(); i++) {
            JSONObject obj = result.optJSONObject(i);
            GifItem item = obj != null ? parseItem(obj) : null;
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    protected GifItem parseItem(JSONObject obj) {
        JSONArray media = obj.optJSONArray("media");
        JSONObject formats = media != null ? media.optJSONObject(0) : null;
        if (formats == null) {
            return null;
        }
        JSONObject gif = formats.optJSONObject("tinygif");
        if (gif == null) {
            gif = formats.optJSONObject("gif");
        }
        if (gif == null) {
            return null;
        }
        GifItem item = new GifItem();
        item.label = obj.optString("id");
        item.url = gif.optString("url");
        return item;
    }
}
