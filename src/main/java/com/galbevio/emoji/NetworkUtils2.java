package com.galbevio.emoji;

import java.util.Random;

/**
 * Network helpers of the config download: the offline notice is given once until resetState(),
 * and sampling draws against the given ratio.
 */
public final class NetworkUtils2 {
    private static boolean offlineNotified;

    public static synchronized boolean shouldNotifyOffline(android.content.Context context) {
        if (offlineNotified) {
            return false;
        }
        offlineNotified = true;
        return true;
    }

    public static synchronized void resetState() {
        offlineNotified = false;
    }

    /** True with the probability ratio (0 to 1). */
    public static boolean isSampled(double ratio) {
        return new Random().nextDouble() < ratio;
    }
}
