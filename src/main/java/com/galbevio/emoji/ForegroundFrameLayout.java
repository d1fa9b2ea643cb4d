/*
 * Extends LinearLayoutCompat so it can paint one foreground drawable over its children, placed by
 * a gravity value. The constructor reads the drawable, the gravity and an inside-padding flag from
 * the ForegroundLinearLayout styleable. onSizeChanged and onLayout raise needsLayout; the next
 * draw clears it and recomputes the drawable's bounds with Gravity.apply before painting. The
 * state, hotspot, jump and verifyDrawable overrides pass view drawable events on to the
 * foreground.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.internal.ThemeEnforcement;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A {@link LinearLayoutCompat} that supports foreground drawables.
 */
public class ForegroundFrameLayout extends LinearLayoutCompat {
    /**
     * Scratch rects allocated once: gravityBounds is the container passed to Gravity.apply, and
     * resolvedBounds receives its output and becomes the drawable's bounds.
     */
    private final Rect gravityBounds;
    private final Rect resolvedBounds;

    private Drawable foreground;

    private int foregroundGravity;
    /**
     * Set by onSizeChanged and by a changed onLayout, then cleared by draw after recomputing
     * bounds, so bounds are not recalculated on every frame.
     */
    boolean needsLayout;

    protected boolean foregroundInsidePadding;

    public ForegroundFrameLayout(Context context) {
        this(context, null);
    }

    public ForegroundFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ForegroundFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        gravityBounds = new Rect();
        resolvedBounds = new Rect();
        // These defaults are the fallbacks for the attribute reads below; 119 is Gravity.FILL,
        // which stretches the drawable over the whole box.
        foregroundGravity = 119;
        foregroundInsidePadding = true;
        needsLayout = false;
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        foregroundGravity = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Goes through setForeground so an XML foreground also gets the callback, drawable
            // state and willNotDraw handling.
            setForeground(drawable);
        }
        foregroundInsidePadding = attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // Must follow the last attribute read, because the array is returned to a pool.
        attributes.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // Children and background are drawn first, so the foreground lands on top of them.
        super.draw(canvas);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            Drawable drawable2 = this.foreground;
            if (this.needsLayout) {
                this.needsLayout = false;
                Rect tempRect = this.gravityBounds;
                Rect resolvedBounds = this.resolvedBounds;
                int right = getRight() - getLeft();
                int bottom = getBottom() - getTop();
                // When the flag is true the box is the full view; otherwise it is inset by the
                // paddings, e.g. a 100x50 view with padding 10 gives 10,10,90,40.
                if (this.foregroundInsidePadding) {
                    tempRect.set(0, 0, right, bottom);
                } else {
                    tempRect.set(getPaddingLeft(), getPaddingTop(), right - getPaddingRight(), bottom - getPaddingBottom());
                }
                // Uses the intrinsic size: FILL yields the box itself, while CENTER places a 20x20
                // drawable in a 100x50 box at 40,15,60,35.
                Gravity.apply(this.foregroundGravity, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight(), tempRect, resolvedBounds);
                drawable2.setBounds(resolvedBounds);
            }
            drawable2.draw(canvas);
        }
    }

    @TargetApi(21)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.foreground != null) {
            this.foreground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.foreground != null && this.foreground.isStateful()) {
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) {
            this.foreground.jumpToCurrentState();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a pending request, so a later layout with changed false cannot clear it
        // before draw runs.
        this.needsLayout = changed | this.needsLayout;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.needsLayout = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (this.foreground != drawable) {
            if (this.foreground != null) {
                // Detaches the old drawable so its invalidations and scheduled callbacks no longer
                // reach this view.
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            if (drawable != null) {
                // A view with willNotDraw set may skip draw and hide the foreground, so drawing is
                // enabled while a drawable exists and disabled again when it is set to null.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (this.foregroundGravity == 119) {
                    drawable.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (this.foregroundGravity != foregroundGravity) {
            // Missing horizontal bits default to START, and missing vertical bits (mask 112)
            // default to TOP (48); e.g. CENTER_VERTICAL becomes CENTER_VERTICAL|START.
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & foregroundGravity) == 0) {
                foregroundGravity |= Gravity.START;
            }
            if ((foregroundGravity & 112) == 0) {
                foregroundGravity |= 48;
            }
            this.foregroundGravity = foregroundGravity;
            if (this.foregroundGravity == 119 && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Accepting the foreground here lets its invalidation and scheduling callbacks act on this
        // view.
        return super.verifyDrawable(drawable) || drawable == this.foreground;
    }
}
