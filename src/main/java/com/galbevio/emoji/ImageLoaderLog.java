package com.galbevio.emoji;

import android.util.Log;

/** Log of the image loader; silent until init(). */
public final class ImageLoaderLog {
    private static final String TAG = "ImageLoader";
    private static boolean enabled;

    private ImageLoaderLog() {
    }

    public static void init() {
        enabled = true;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, message);
        }
    }
}
