/*
 * Thread that draws one frame of a wallpaper bitmap, cropped around its center to the surface's
 * aspect ratio and stretched to fill the canvas. run locks the canvas, computes the crop from
 * surfaceWidth and surfaceHeight, which the engine sets, and posts the canvas. Then, if paused, it
 * waits on its own monitor until the engine or stopRendering notifies it. run makes a single pass
 * and returns, so each thread draws once per start.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperRenderThread extends Thread {

    int surfaceWidth;
    int surfaceHeight;
    boolean paused;
    private SurfaceHolder holder;
    private boolean       running;
    private long          lastDrawTime;
    private Context  context;
    private List<Object> items;
    private Bitmap    wallpaper;

    public WallpaperRenderThread(SurfaceHolder _holder, Context _context) {
        this.holder = _holder;
        this.context = _context;
        // The thread starts paused, so after its first frame run waits until the engine wakes it.
        this.paused = true;
        this.items = new ArrayList<Object>();
        // The bitmap is decoded once per thread instance, so each replacement thread decodes it
        // again.
        this.wallpaper = BitmapFactory.decodeResource(_context.getResources(), R.drawable.wallpaper);
    }

    public final void stopRendering() {
        this.running = false;
        synchronized (this) {
            notify();
        }
    }

    @Override public final void run() {
        Canvas canvas = null;

        this.running = true;

        try {
            canvas = holder.lockCanvas(null);

            synchronized (holder) {
                long now = System.currentTimeMillis();
                RectF dst = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                //Calculate source rectangle
                int srcWidth = wallpaper.getWidth();
                int srcHeight = wallpaper.getHeight();
                int dstWidth = surfaceWidth;
                int dstHeight = surfaceHeight;
                // This is the target aspect ratio. For a 1080x1920 surface (0.5625) and a
                // 2000x2000 bitmap (ratio 1, which is larger), the crop width becomes (int)(2000 *
                // 0.5625) = 1125 and the height stays 2000.
                float srcRatio = (float) dstWidth / (float) dstHeight;
                if ((float) srcWidth / (float) srcHeight > srcRatio) {
                    srcWidth = (int) (srcHeight * srcRatio);
                } else {
                    srcHeight = (int) (srcWidth / srcRatio);
                }
                // Equal margins are trimmed from each side. The right and bottom edges are the
                // size minus the margin, so with a 437 margin the crop runs from 437 to 1563,
                // which is 1126 wide rather than 1125.
                android.graphics.Rect src = new android.graphics.Rect((wallpaper.getWidth() - srcWidth) / 2,
                                                                      (wallpaper.getHeight() - srcHeight) / 2,
                                                                      wallpaper.getWidth()
                                                                      - ((wallpaper.getWidth() - srcWidth) / 2),
                                                                      wallpaper.getHeight()
                                                                      - ((wallpaper.getHeight() - srcHeight)
                                                                         / 2));
                canvas.drawBitmap(this.wallpaper, src, dst, null);
                this.lastDrawTime = now;
            }
        } catch (Throwable t) {
            // The canvas is posted even when drawing fails, so the surface is not left locked, and
            // then the error is rethrown.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
            throw t;
        }

        if (canvas != null) {
            holder.unlockCanvasAndPost(canvas);
        }
        // Sleep if paused
        synchronized (this) {
            if (this.paused) {
                try {
                    this.wait();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
