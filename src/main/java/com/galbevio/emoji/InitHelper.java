package com.galbevio.emoji;

import android.app.Application;

/**
 * Lets a one-time set-up run once per process: true on the first call for an application only.
 */
public final class InitHelper {
    private static Application initialized;

    public static synchronized boolean shouldInitialize(Application application) {
        if (initialized == application) {
            return false;
        }
        initialized = application;
        return true;
    }
}
