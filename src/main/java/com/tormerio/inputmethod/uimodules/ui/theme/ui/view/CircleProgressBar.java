/*
 * Draws a square circular progress ring: a full background oval, with a progress arc on top
 * sharing one rectangle computed in onMeasure. The constructor seeds stroke width, progress,
 * colours and range from the CircleProgressBar styleable, then builds both paints. Setters update
 * the field and the matching paint and call invalidate, adding requestLayout where layout can
 * change. setProgressWithAnimation drives setProgress through an ObjectAnimator.
 */
package com.tormerio.inputmethod.uimodules.ui.theme.ui.view;

import com.galbevio.emoji.R;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;


public class CircleProgressBar extends View {

    /**
     * In pixels; used for both paints and to inset arcRect by half a stroke so the ring is not
     * clipped at the view edges.
     */
    private float strokeWidth = 4;
    private float progress = 0;
    private int min = 0;
    private int max = 100;
    /**
     * Degrees; -90 starts the arc at twelve o'clock, since Canvas angles start at three o'clock
     * and run clockwise.
     */
    private int startAngle = -90;
    private int color = 0xff444444;
    private int backgroundColor = 0xffcccccc;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint.Cap strokeCap = Paint.Cap.ROUND;

    private RectF arcRect = new RectF();

    public CircleProgressBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        // Extract variables from XML
        TypedArray a = ctx.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressBar,
                0, 0
        );

        try {
            // Indices are positions in R.styleable.CircleProgressBar. Reordering that array
            // changes which attribute feeds which field.
            strokeWidth = a.getDimension(3, strokeWidth);
            progress = a.getFloat(2, progress);
            color = a.getInt(5, 0xff444444);
            backgroundColor = a.getInt(4, 0xffcccccc);
            min = a.getInt(1, min);
            max = a.getInt(0, max);
        } finally {
            // Recycling returns the TypedArray to the system pool; it sits in finally so it
            // happens even if a read throws.
            a.recycle();
        }

        // Initialize the background paint
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(this.backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // Initialize the progress paint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(this.color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(strokeCap);
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(arcRect, backgroundPaint);
        // The sweep is progress as a share of max: progress 25 with max 100 gives 90 degrees, a
        // quarter ring.
        final float realProgress = 360f * progress / max;
        canvas.drawArc(arcRect, startAngle, realProgress , false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view is forced square using the smaller side, so a 300x200 slot yields 200x200.
        final int s = Math.min(w, h);
        setMeasuredDimension(s, s);

        // Set up the rect defining the outside of our circle.
        arcRect.set(0 + strokeWidth / 2f + getPaddingLeft(),
                0 + strokeWidth / 2f + getPaddingTop(),
                s - strokeWidth / 2f - getPaddingRight(),
                s - strokeWidth / 2f - getPaddingBottom());
    }

    public void setCap(Paint.Cap cap) {
        strokeCap = cap;
        progressPaint.setStrokeCap(strokeCap);
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        progressPaint.setColor(this.color);
        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // The "progress" property name makes ObjectAnimator call setProgress on each frame. With a
        // single target value it starts from the current getProgress value and runs 1500 ms with
        // deceleration.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        // Layout is requested because onMeasure derives arcRect from strokeWidth.
        requestLayout();
    }
}
