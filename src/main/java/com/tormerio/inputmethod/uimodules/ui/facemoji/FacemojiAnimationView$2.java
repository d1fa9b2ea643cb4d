package com.tormerio.inputmethod.uimodules.ui.facemoji;

import com.galbevio.emoji.ValueProvider;
import com.galbevio.emoji.StickerFrameDecoder;

import java.util.concurrent.TimeUnit;

/**
 * Frame task that reschedules itself: each run decodes the current frame, posts it to the view and
 * schedules the next run.
 */
public final class FacemojiAnimationView$2 extends Thread {
    final FacemojiAnimationView view;

    public FacemojiAnimationView$2(FacemojiAnimationView owner) {
        super();
        view = owner;
    }

    public final void run() {
        if (view.running) {
            long startTimeNano = System.currentTimeMillis();
            view.frameBitmap = StickerFrameDecoder.decodeFrame(view.sticker, view.frameIndex);
            view.frameHandler.sendEmptyMessage(1);
            long endTimeNano = System.currentTimeMillis();
            // For example, a 100 ms frame delay and 30 ms of decoding schedule the next run in 70
            // ms. Decoding that overruns the delay clamps it to 0.
            view.frameDurationMillis = (endTimeNano - startTimeNano);
            // Stopped or restarted while decoding: a newer run owns the loop, so do not reschedule
            if (!view.running || view.frameTask != this) {
                return;
            }
            this.view.executor.remove(this);
            // Next frame is due after its delay, minus the time spent decoding this one
            this.view.animationTask = this.view.executor.schedule(this, Math.max(((ValueProvider.IntSource) view.sticker.frameDelays.get(view.frameIndex)).getValue() - view.frameDurationMillis, 0L), TimeUnit.MILLISECONDS);
            // The index advances after scheduling and wraps past the last delay entry, so the
            // animation loops.
            if (view.frameIndex == view.sticker.frameDelays.size() - 1) {
                view.frameIndex = 0;
            } else {
                view.frameIndex += 1;
            }
        } else {
            // Once stopped, the task drops itself without rescheduling, which ends the loop.
            this.view.executor.remove(this);
        }
    }
}
