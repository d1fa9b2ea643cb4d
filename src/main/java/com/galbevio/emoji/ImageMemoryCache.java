package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Collection;

/**
 * A memory cache of decoded images by key. get(context) is the cache of the ImageLoader requests.
 */
public abstract class ImageMemoryCache {
    private static ImageMemoryCache requestCache;

    public static synchronized ImageMemoryCache get(Context context) {
        if (requestCache == null) {
            requestCache = new LruImageCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
        }
        return requestCache;
    }

    public abstract Bitmap getBitmap(String key);

    public abstract void put(String key, Bitmap bitmap);

    public abstract void remove(String key);

    public abstract Collection<String> keys();

    public abstract void clearMemory();
}
