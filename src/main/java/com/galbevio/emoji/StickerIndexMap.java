package com.galbevio.emoji;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A parsed index object: keys mapped to lists (or nested objects) in file order. It is a Map, so
 * config readers (themes) can read any value; get(String) gives the name list of a key.
 */
public final class StickerIndexMap extends AbstractMap<String, Object> {
    public static final StickerIndexMap EMPTY = new StickerIndexMap(Collections.<String, Object>emptyMap());

    private final Map<String, Object> values;

    public StickerIndexMap(Map<String, Object> values) {
        this.values = values;
    }

    public int size() {
        return values.size();
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return values.entrySet();
    }

    /** The list under the key, or null when the key is missing or holds no list. */
    public StickerList get(String key) {
        Object value = values.get(key);
        return value instanceof StickerList ? (StickerList) value : null;
    }
}
