/*
 * Holds a static Application that must be assigned before getContext is called, and hands out that
 * Context plus a private SharedPreferences file opened through it.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppContext4 {

    public static Application application;

    public static Context getContext() {
        if (application == null) {
            throw new RuntimeException("Please call AcbService.initialize() before use any function.");
        }
        return application;
    }

    public static SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("AcbService", Context.MODE_PRIVATE);
    }
}
