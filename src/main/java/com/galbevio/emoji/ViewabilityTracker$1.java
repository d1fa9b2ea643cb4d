package com.galbevio.emoji;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

public final class ViewabilityTracker$1 implements Runnable {
    final ViewabilityTracker val$tracker;
    final View val$view;
    final Handler val$handler;

    public ViewabilityTracker$1(ViewabilityTracker tracker, View view, Handler handler) {
        this.val$tracker = tracker;
        this.val$view = view;
        this.val$handler = handler;
    }

    @Override
    public final void run() {
        if (!this.val$tracker.stopped) {
            boolean z;
            float viewablePercent;
            // Reschedules itself every intervalMillis until stopped is set. The listener fires
            // only when the rounded percentage changes.
            Rect viewableRect = new Rect();
            if (this.val$view.getGlobalVisibleRect(viewableRect)) {
                z = viewableRect.top != this.val$view.getTop();
            } else {
                z = false;
            }
            if (z) {
                // Example: a 150 px visible part of a 200 px view gives 75.
                viewablePercent = (((float) viewableRect.height()) / ((float) this.val$view.getHeight())) * 100.0f;
            } else {
                viewablePercent = 0.0f;
            }
            // When z is false, the stored percent is kept and no callback fires.
            if (z && Math.round(viewablePercent) != this.val$tracker.viewablePercent) {
                this.val$tracker.viewablePercent = Math.round(viewablePercent);
                Log.d("io.display.sdk.ads", String.valueOf(this.val$tracker.viewablePercent) + "% viewable");
                if (this.val$tracker.listener != null) {
                    this.val$tracker.listener.onViewableChanged(this.val$tracker.viewablePercent);
                }
            }
            this.val$handler.postDelayed(this, this.val$tracker.intervalMillis);
        }
    }
}
