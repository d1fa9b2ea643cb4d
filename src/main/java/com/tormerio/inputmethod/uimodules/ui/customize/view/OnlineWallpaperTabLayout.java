/*
 * Horizontal tab strip that records whether its last horizontal scroll went toward larger or
 * smaller offsets, keeping the result in two flags, and holds a scroll listener set from outside.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OnlineWallpaperTabLayout extends TabLayout {

    /**
     * At most one flag is true; both stay false until the first horizontal move.
     */
    private boolean                   scrollingUp, scrollingDown;
    public OnScrollListener           scrollListener;

    public OnlineWallpaperTabLayout(Context context) {
        this(context, null);
    }

    public OnlineWallpaperTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineWallpaperTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The new left offset is compared with the old one: l=120, oldl=80 sets scrollingDown; an
        // equal offset, such as a vertical-only change, leaves both flags as they were.
        if(l>oldl){
            scrollingDown = true;
            scrollingUp = false;
        }
        if(l<oldl){
            scrollingDown = false;
            scrollingUp = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Declares no methods, so a listener set here gets no calls.
     */
    public interface OnScrollListener{
    }
}
