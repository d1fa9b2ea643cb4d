package com.galbevio.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The frequency cap of the vendor adapters: a vendor may send at most frequencyCap requests within
 * frequencyTime minutes. A cap of 0 or less means no cap.
 */
public final class AdLoadChecker {
    private static final Map<String, List<Long>> requestTimes = new HashMap<>();

    /**
     * True when the vendor is under its cap; the request is then counted.
     */
    public static synchronized boolean canLoad(Context context, AdSetting setting) {
        if (context == null || setting == null) {
            return false;
        }
        int cap = setting.getFrequencyCap();
        long now = System.currentTimeMillis();
        List<Long> times = requestTimes.get(setting.name);
        if (times == null) {
            times = new ArrayList<>();
            requestTimes.put(setting.name, times);
        }
        long windowStart = now - setting.getFrequencyTime() * 60L * 1000L;
        Iterator<Long> iterator = times.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() <= windowStart) {
                iterator.remove();
            }
        }
        if (cap > 0 && times.size() >= cap) {
            return false;
        }
        times.add(now);
        return true;
    }
}
