/*
 * A card that reports, once, when it first becomes fully visible on the display. Its public
 * scrollListener, once added to a ViewTreeObserver, recomputes the view's on-screen rectangle
 * through getScreenVisibleRect on each scroll change and compares it with the display bounds
 * captured at construction. On the first change from not visible to visible of a tagged view, it
 * records the trimmed tag in ThemeBannerTracker.shownBanners and removes itself. Detaching from
 * the window also removes it.
 */
package com.tormerio.inputmethod.uimodules.ui.theme.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.R;
import com.galbevio.emoji.ThemeBannerTracker;

public class ThemeBannerView extends CardView {

    /**
     * Display bounds from the origin, read once in the constructor, so later display size changes
     * are not picked up.
     */
    private Rect screenRect;
    /**
     * -1 means not yet loaded; getScreenVisibleRect fills both margins from dimension resources on
     * first use.
     */
    private int leftMargin;
    private int rightMargin;

    public final ViewTreeObserver.OnScrollChangedListener scrollListener;

    // needed to prevent calling methods multiple times
    private boolean wasVisible;

    public ThemeBannerView(Context context) {
        this(context, null);
    }

    public ThemeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenRect = new Rect();
        leftMargin = -1;
        rightMargin = -1;

        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        screenRect = new Rect(0, 0, size.x, size.y);

        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged() {
                Rect r = getScreenVisibleRect();
                if (getTag() != null) {
                    // Visible only when the clipped rect has area and lies inside the display, so
                    // a view snapped to an edge with zero width counts as hidden.
                    boolean isVisible = !r.isEmpty() && screenRect.contains(r);

                    if (!wasVisible && isVisible) {
                        ThemeBannerTracker tracker = ThemeBannerTracker.getInstance();
                        String tag = getTag().toString();
                        Logger.log(tag + " shown in banner");
                        tracker.shownBanners.add(tag.trim());
                        unregisterScrollListener();
                    }

                    wasVisible = isVisible;
                }
            }
        };

        wasVisible = false;
    }

    private Rect getScreenVisibleRect() {
        if (leftMargin < 0 || rightMargin < 0) {
            leftMargin = getResources().getDimensionPixelSize(R.dimen.wm);
            rightMargin = getResources().getDimensionPixelSize(R.dimen.wn);
        }
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        int left = pos[0] > 0 ? pos[0] : 0;
        int top = pos[1] > 0 ? pos[1] : 0;
        // Clamp to the display: with width 1080, a view at x=1050 measuring 300 gives left 1050
        // and right 1080.
        int right = pos[0] + getMeasuredWidth() < screenRect.right ? pos[0] + getMeasuredWidth() : screenRect.right;
        int bottom = pos[1] + getMeasuredHeight() < screenRect.bottom ? pos[1] + getMeasuredHeight() : screenRect.bottom;

        // Edges at or left of leftMargin snap to 0, so a sliver peeking in from the left (right
        // edge 20, leftMargin 30) collapses to zero width.
        if (right <= leftMargin) {
            right = 0;
        }
        if (left <= leftMargin) {
            left = 0;
        }
        // Edges within rightMargin of the right side snap to it: with rightMargin 40, a left of
        // 1050 is at least 1040 and becomes 1080, so the rect is empty and not visible.
        if (left >= screenRect.right - rightMargin) {
            left = screenRect.right;
        }
        if (right >= screenRect.right - rightMargin) {
            right = screenRect.right;
        }

        return new Rect(left, top, right, bottom);
    }

    public final void unregisterScrollListener() {
        /**
         * Remove scroll change listener
         */
        final ViewTreeObserver observer = ThemeBannerView.this.getViewTreeObserver();

        observer.removeOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops scroll callbacks for a view that is no longer in a window.
        unregisterScrollListener();
    }
}
