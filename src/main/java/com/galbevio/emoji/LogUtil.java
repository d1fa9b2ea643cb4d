package com.galbevio.emoji;

import android.content.Context;
import android.util.Log;

/** Autopilot's debug log: written only in debuggable builds. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(Context context, String message) {
        if (context != null && FileUtils.isDebuggable(context)) {
            Log.d("libAutoPilot", message);
        }
    }
}
