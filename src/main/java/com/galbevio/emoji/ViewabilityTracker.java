/*
 * Polls a view's visibility on a Handler. Each Poll run measures the view's visible height as a
 * rounded percentage of its full height and tells the listener when that number changes; it then
 * reposts itself every intervalMillis until stopped is set.
 */
package com.galbevio.emoji;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

/**
 * A periodic tracker of view visibility.
 */
public final class ViewabilityTracker {

    public ViewabilityListener listener = null;

    /**
     * Delay between polls in ms.
     */
    public long intervalMillis = 50L;

    /**
     * Last reported rounded percentage; it starts at 0 and is never reset when the view goes out
     * of sight.
     */
    int viewablePercent = 0;

    public boolean stopped = false;

    public abstract static class ViewabilityListener {
        public abstract void onViewableChanged(int viewablePercent);
    }

    public static final class Poll implements Runnable {
        final ViewabilityTracker tracker;
        final View view;
        final Handler handler;

        public Poll(ViewabilityTracker tracker, View view, Handler handler) {
            this.tracker = tracker;
            this.view = view;
            this.handler = handler;
        }

        @Override
        public final void run() {
            if (!this.tracker.stopped) {
                boolean z;
                float viewablePercent;
                Rect viewableRect = new Rect();
                // Counts as visible only when a global visible rect exists and its top differs
                // from the view's own getTop().
                if (this.view.getGlobalVisibleRect(viewableRect)) {
                    z = viewableRect.top != this.view.getTop();
                } else {
                    z = false;
                }
                if (z) {
                    // Example: 300 of a 600-pixel view visible gives 50.0.
                    viewablePercent = (((float) viewableRect.height()) / ((float) this.view.getHeight())) * 100.0f;
                } else {
                    viewablePercent = 0.0f;
                }
                // The listener hears only changes of the rounded value while visible; a hidden
                // view reports nothing.
                if (z && Math.round(viewablePercent) != this.tracker.viewablePercent) {
                    this.tracker.viewablePercent = Math.round(viewablePercent);
                    Log.d("io.display.sdk.ads", String.valueOf(this.tracker.viewablePercent) + "% viewable");
                    if (this.tracker.listener != null) {
                        this.tracker.listener.onViewableChanged(this.tracker.viewablePercent);
                    }
                }
                // Reposting keeps polling alive; setting stopped ends the chain at the next run.
                this.handler.postDelayed(this, this.tracker.intervalMillis);
            }
        }
    }
}
