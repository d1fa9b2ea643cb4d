package com.galbevio.emoji;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The download placeholder of a GIF cell: a bar over a track, filled to the level in percent
 * (GifAdapter sets 0..100). The int is the bar colour; 0 draws it white.
 */
public final class PlaceholderDrawable extends Drawable {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaceholderDrawable(int color) {
        trackPaint.setColor(0x40FFFFFF);
        barPaint.setColor(color == 0 ? Color.WHITE : color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, trackPaint);
        float filled = bounds.width() * Math.min(getLevel(), 100) / 100f;
        canvas.drawRect(bounds.left, bounds.top, bounds.left + filled, bounds.bottom, barPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        barPaint.setAlpha(alpha);
        trackPaint.setAlpha(alpha / 4);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        barPaint.setColorFilter(colorFilter);
        trackPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
