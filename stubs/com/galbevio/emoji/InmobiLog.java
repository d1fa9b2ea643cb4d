// Stand-in for InMobi SDK 7.x (com.inmobi.commons.core.utilities.Logger, flattened into this package as InmobiLog).
package com.galbevio.emoji;

import android.util.Log;

public final class InmobiLog {
    public enum Severity {
        ERROR, DEBUG, INTERNAL
    }

    public static void log(Severity severity, String tag, String message) {
        if (severity == Severity.ERROR) {
            Log.e("[InMobi]" + tag, message);
        } else {
            Log.d("[InMobi]" + tag, message);
        }
    }
}
