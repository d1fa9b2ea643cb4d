package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot delayed task. Scheduling again drops the task scheduled before; cancel() drops it if
 * it has not run yet.
 */
public final class AdTimer {
    private Handler handler;
    private Runnable task;

    public final void schedule(Runnable runnable) {
        schedule(runnable, 0);
    }

    /**
     * Runs on the calling thread's Looper, or on the main thread when the caller has none.
     */
    public final void schedule(Runnable runnable, long delayMillis) {
        Looper looper = Looper.myLooper();
        schedule(delayMillis, new Handler(looper != null ? looper : Looper.getMainLooper()), runnable);
    }

    public final void schedule(long delayMillis, Handler handler, Runnable runnable) {
        cancel();
        this.handler = handler;
        this.task = runnable;
        handler.postDelayed(runnable, delayMillis < 0 ? 0 : delayMillis);
    }

    public final void cancel() {
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
        handler = null;
        task = null;
    }
}
