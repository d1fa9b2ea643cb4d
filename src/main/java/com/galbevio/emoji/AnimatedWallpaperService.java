/*
 * Live wallpaper service whose engine uses a WallpaperRenderThread to draw a bitmap scaled to the
 * surface. The engine builds the thread up front. It starts the thread when the surface is
 * created, first replacing it with a fresh thread if the old one has already been started, and
 * carries over the paused flag. When the surface is destroyed it stops the thread and joins it.
 * Size and visibility changes are written into the thread's fields, and then the thread is woken
 * by a notify on its own monitor, which releases its wait while paused. Touch, offset and
 * preference callbacks do nothing beyond the base class.
 */
package com.galbevio.emoji;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class AnimatedWallpaperService extends WallpaperService {

    @Override public void onCreate() {
        super.onCreate();
    }

    @Override public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    public final class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private WallpaperRenderThread renderer;

        WallpaperEngine() {
            SurfaceHolder holder = getSurfaceHolder();
            // The thread is only built here. Starting it waits for onSurfaceCreated, when the
            // holder has a surface that can be locked.
            this.renderer = new WallpaperRenderThread(holder, AnimatedWallpaperService.this
                                                      .getApplicationContext());
        }

        @Override public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override public void onDestroy() {
            super.onDestroy();
            // stopRendering clears the running flag and notifies, so a thread waiting while paused
            // is released.
            this.renderer.stopRendering();
        }

        @Override public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep,
                                               int xOffsetSteps, int yOffsetSteps) {
        }

        @Override public void onSharedPreferenceChanged(SharedPreferences unused, String unused2) {
        }

        @Override public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The render thread reads these two values in run to work out the target aspect ratio
            // for its crop rectangle.
            this.renderer.surfaceWidth = width;
            this.renderer.surfaceHeight = height;
            // notify must be called while holding the renderer's monitor, or it throws
            // IllegalMonitorStateException. It wakes the thread if it is blocked in its paused
            // wait.
            synchronized (this.renderer) {
                this.renderer.notify();
            }
        }

        @Override public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A Thread can be started only once, so a new render thread is created when the
            // surface is created again.
            if (this.renderer.getState() != Thread.State.NEW) {
                WallpaperRenderThread previous = this.renderer;
                this.renderer = new WallpaperRenderThread(holder, AnimatedWallpaperService.this
                                                          .getApplicationContext());
                // A new thread starts with paused set to true, so the previous value is copied to
                // keep the current visibility state.
                this.renderer.paused = previous.paused;
            }
            // On the first creation the thread built in the constructor is still NEW, so it is
            // started directly.
            this.renderer.start();
        }

        @Override public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.renderer.stopRendering();
            // join is retried after each interruption, so this method does not return while the
            // thread can still touch the surface that is going away.
            boolean retry = true;
            while (retry) {
                try {
                    this.renderer.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // repeat
                }
            }
        }

        @Override public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        /**
         * Both branches notify the thread; only the paused value differs. A waiting thread wakes,
         * sees the notify and ends its run.
         */
        @Override public void onVisibilityChanged(boolean visible) {
            if (visible) {
                this.renderer.paused = false;
                synchronized (this.renderer) {
                    this.renderer.notify();
                }
            } else {
                this.renderer.paused = true;
                synchronized (this.renderer) {
                    this.renderer.notify();
                }
            }
        }
    }
}
