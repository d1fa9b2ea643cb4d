package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collection;

/** Keeps decoded images up to maxBytes, dropping the least recently used first. */
public final class LruImageCache extends ImageMemoryCache {
    private final LruCache<String, Bitmap> cache;

    public LruImageCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }

    @Override
    public Collection<String> keys() {
        return new ArrayList<>(cache.snapshot().keySet());
    }

    @Override
    public void clearMemory() {
        cache.evictAll();
    }
}
