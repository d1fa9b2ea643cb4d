package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** A round gauge filled up to the progress with a wave, and the percentage in its centre. */
public final class WaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;

    public WaveProgressView(Context context) {
        super(context);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setWaveBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setCenterTitleColor(int color) {
        titlePaint.setColor(color);
    }

    /** Size in sp. */
    public void setCenterTitleSize(float size) {
        titlePaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, r, bgPaint);
        path.reset();
        path.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        // The wave's mean level rises from the bottom of the circle to its top as progress goes 0 to 100.
        float level = h / 2f + r - 2f * r * progress / 100f;
        float amplitude = r / 12f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / (r * 2f)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, wavePaint);
        canvas.restore();
        canvas.drawText(progress + "%", w / 2f, h / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f, titlePaint);
    }
}
