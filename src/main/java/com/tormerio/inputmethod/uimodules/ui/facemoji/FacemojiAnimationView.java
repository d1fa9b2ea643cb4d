/*
 * Animates a sticker by decoding its frames on a shared scheduled executor and showing them on the
 * handler's thread. `FrameTask` decodes the frame at `frameIndex` into `frameBitmap`, sends
 * message 1 so `frameHandler` sets it on the view, then reschedules itself after that frame's
 * delay minus the decode time, wrapping the index to 0 after the last frame. Starting and stopping
 * flip `running` under `synchronized (this)`. A task that is no longer the current `frameTask`
 * stops rescheduling. Attaching shows frame 0 without animating, and detaching stops the loop.
 */
package com.tormerio.inputmethod.uimodules.ui.facemoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.tormerio.inputmethod.feature.common.RoundCornerImageView;
import com.galbevio.emoji.StickerFrameDecoder;
import com.galbevio.emoji.StickerExecutors;
import com.galbevio.emoji.StickerEvent;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FacemojiAnimationView extends RoundCornerImageView {

    /**
     * Time in milliseconds spent decoding and posting the latest frame; subtracted from the next
     * delay.
     */
    public long frameDurationMillis;
    public StickerEvent sticker;

    public ScheduledFuture<?> animationTask;

    /**
     * Written on the executor thread and read on the handler's thread.
     */
    Bitmap frameBitmap;

    /**
     * A no-argument `Handler` uses the creating thread's looper; frames are only set while the
     * view is shown.
     */
    Handler frameHandler = new Handler() {
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                if (isShown()) {
                    setImageBitmap(frameBitmap);
                }
            }
        }
    };
    public int frameIndex = 0;
    public volatile boolean running = false;
    volatile FrameTask frameTask;

    public final ScheduledThreadPoolExecutor executor = StickerExecutors.getScheduledExecutor();

    public FacemojiAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacemojiAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void startAnimation() {
        synchronized (this) {
            // Check and set happen under one lock, so two concurrent calls start only one loop; a
            // sticker with data is required.
            if (running || sticker == null || sticker.data == null) {
                return;
            }
            running = true;
        }
        // Replacing `frameTask` makes any older task see it is stale and stop rescheduling.
        frameTask = new FrameTask(this);
        animationTask = executor.schedule(frameTask, 0, TimeUnit.MILLISECONDS);
    }

    public final void stopAnimation() {
        // Fast unlocked exit, then a recheck under the lock so only one caller performs the stop.
        if (!running) {
            return;
        }
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        if (animationTask != null) {
            // `cancel(false)` does not interrupt a decode in progress; that run then sees
            // `running` false and does not reschedule.
            animationTask.cancel(false);
        }
        frameHandler.removeCallbacksAndMessages(null);
    }

    public StickerEvent getSticker() {
        return sticker;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sticker == null || sticker.data == null) {
            return;
        }
        // Shows the first frame as a still image; animation starts only through `startAnimation`.
        setImageBitmap(StickerFrameDecoder.decodeFrame(sticker, 0));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void setSticker(StickerEvent sticker) {
        this.sticker = sticker;
        // The next animation run starts from the first frame.
        frameIndex = 0;
    }

    /**
     * Scheduled on the executor as a `Runnable`; it reschedules itself to continue the loop.
     */
    public static final class FrameTask extends Thread {
        final FacemojiAnimationView view;

        public FrameTask(FacemojiAnimationView owner) {
            super();
            view = owner;
        }

        public final void run() {
            if (view.running) {
                long startTimeNano = System.currentTimeMillis();
                view.frameBitmap = StickerFrameDecoder.decodeFrame(view.sticker, view.frameIndex);
                view.frameHandler.sendEmptyMessage(1);
                long endTimeNano = System.currentTimeMillis();
                view.frameDurationMillis = (endTimeNano - startTimeNano);
                // Stopped or restarted while decoding: a newer run owns the loop, so do not reschedule
                if (!view.running || view.frameTask != this) {
                    return;
                }
                this.view.executor.remove(this);
                // Next frame is due after its delay, minus the time spent decoding this one
                this.view.animationTask = this.view.executor.schedule(this, Math.max(view.sticker.frameDelays.get(view.frameIndex).getValue() - view.frameDurationMillis, 0L), TimeUnit.MILLISECONDS);
                // With three frames the index runs 0, 1, 2, 0.
                if (view.frameIndex == view.sticker.frameDelays.size() - 1) {
                    view.frameIndex = 0;
                } else {
                    view.frameIndex += 1;
                }
            } else {
                this.view.executor.remove(this);
            }
        }
    }
}
