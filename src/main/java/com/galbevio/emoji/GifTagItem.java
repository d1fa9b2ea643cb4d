/*
 * Parses tag JSON objects into GIF items that show their label.
 */
package com.galbevio.emoji;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GifTagItem extends GifItem {

    public static final class GifTagItemParser extends GifItemParser {
        public GifTagItemParser(JSONArray result) {
            super(result);
        }

        @Override
        protected final GifItem parseItem(JSONObject obj) {
            GifTagItem item = new GifTagItem();
            item.showLabel = true;
            item.url = obj.optString("image");
            item.label = obj.optString("character", null);
            if (item.label == null) {
                item.label = obj.optString("name");
                if (item.label.toLowerCase().endsWith("gif keyboard")) {
                    return null;
                }
            }
            item.path = obj.optString("path", null);
            return item;
        }
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
