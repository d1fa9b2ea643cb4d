package com.galbevio.emoji;

import android.os.Handler;

/**
 * Runs a task on a Handler after a delay and, when repeating, every period after that until
 * cancelled.
 */
public final class HandlerTimer {
    private final Handler handler;
    private final Runnable tick;
    private boolean cancelled;

    private HandlerTimer(final Handler handler, final long period, final boolean repeat, final Runnable task) {
        this.handler = handler;
        this.tick = new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                task.run();
                if (repeat && !cancelled) {
                    handler.postDelayed(this, period);
                }
            }
        };
    }

    public static HandlerTimer schedule(long delay, long period, boolean repeat, Handler handler, Runnable task) {
        HandlerTimer timer = new HandlerTimer(handler, period, repeat, task);
        handler.postDelayed(timer.tick, delay);
        return timer;
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
