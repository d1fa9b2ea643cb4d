package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread (target 0) or on the background executors (any other target).
 */
public final class TaskRunner {
    public static final int MAIN = 0;
    public static final int BACKGROUND = 1;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void post(Runnable runnable, int target) {
        if (target == MAIN) {
            mainHandler.post(runnable);
        } else {
            TaskExecutors.execute(runnable);
        }
    }
}
