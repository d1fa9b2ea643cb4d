package com.galbevio.emoji;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

/** Wraps a cache so it holds one size per image: putting a key drops the keys equal to it. */
public final class FuzzyKeyImageCache extends ImageMemoryCache {
    private final ImageMemoryCache cache;
    private final Comparator<String> comparator;

    public FuzzyKeyImageCache(ImageMemoryCache cache, Comparator<String> comparator) {
        this.cache = cache;
        this.comparator = comparator;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return cache.getBitmap(key);
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        synchronized (cache) {
            for (String existing : cache.keys()) {
                if (comparator.compare(key, existing) == 0) {
                    cache.remove(existing);
                }
            }
            cache.put(key, bitmap);
        }
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }

    @Override
    public Collection<String> keys() {
        return cache.keys();
    }

    @Override
    public void clearMemory() {
        cache.clearMemory();
    }
}
