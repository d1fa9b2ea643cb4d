/*
 * Process-wide singleton that holds objects by integer id in a HashMap and captures the
 * application context when built; removal and instance lookup are synchronized.
 */
package com.galbevio.emoji;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ObjectCache {

    public interface Callback {
    }

    private static ObjectCache instance;
    private final Map<Integer, Object> objects = new HashMap();
    private final Context context = AppContext.getContext();

    public final synchronized void removeObject(int i) {
        objects.get(Integer.valueOf(i));
        objects.remove(Integer.valueOf(i));
    }

    public static synchronized ObjectCache getInstance() {
        ObjectCache result;
        synchronized (ObjectCache.class) {
            if (instance == null) {
                instance = new ObjectCache();
            }
            result = instance;
        }
        return result;
    }
}
