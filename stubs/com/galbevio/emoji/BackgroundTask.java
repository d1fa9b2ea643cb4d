// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.CrashReportTemplate, flattened into this package as BackgroundTask): runs
// doInBackground() on the calling thread and returns its result; an exception is logged and gives
// null.
package com.galbevio.emoji;

import android.util.Log;

public abstract class BackgroundTask {
    public abstract Object doInBackground();

    public final Object execute() {
        try {
            return doInBackground();
        } catch (Exception e) {
            Log.w("SOMA_CrashReport", e);
            return null;
        }
    }
}
