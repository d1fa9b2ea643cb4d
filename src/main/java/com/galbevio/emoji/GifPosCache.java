package com.galbevio.emoji;

import java.util.HashMap;

/** The API's "next" position per tag, sent as "pos" to load the following page. */
public final class GifPosCache {
    private static GifPosCache instance;
    private final HashMap<String, String> nextPos = new HashMap<>();

    public static synchronized GifPosCache getInstance() {
        if (instance == null) {
            instance = new GifPosCache();
        }
        return instance;
    }

    public synchronized String getNextPos(String tag) {
        return nextPos.get(tag);
    }

    public synchronized void setNextPos(String tag, String pos) {
        nextPos.put(tag, pos);
    }
}
