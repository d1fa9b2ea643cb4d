package com.galbevio.emoji;

import android.util.Log;

/**
 * Debug log line under the caller's tag.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
