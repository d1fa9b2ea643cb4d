// Stand-in for the Google Mobile Ads logger: writes to the log under the tag "Ads".
package com.galbevio.emoji;

import android.util.Log;

public final class AdLogger {
    private static final String TAG = "Ads";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
