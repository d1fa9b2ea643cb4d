/*
 * A RecyclerView whose touch handling can be switched off with setTouchable; while it is off, the
 * view claims every touch event and does nothing with it.
 */
package com.tormerio.feature.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchableRecycleView extends RecyclerView {

    private boolean touchable = true;

    public TouchableRecycleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // When not touchable, this returns true and intercepts the gesture, so child views never
        // receive it.
        return !touchable || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true without calling super consumes the event, so no scroll or fling starts.
        return !touchable || super.onTouchEvent(event);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
