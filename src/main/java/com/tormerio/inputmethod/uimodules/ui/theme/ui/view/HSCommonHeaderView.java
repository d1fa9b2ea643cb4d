/*
 * A header layout with previous and next buttons. The next button's enabled state can be set from
 * any thread by posting to a main-looper Handler, and pending posts are dropped on detach.
 */
package com.tormerio.inputmethod.uimodules.ui.theme.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HSCommonHeaderView extends RelativeLayout {
    public HSCommonHeaderView(Context context) {
        this(context, null);
    }

    public HSCommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSCommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Drawable primaryDrawable = null;
    Drawable secondaryDrawable = null;
    private TextView prevButton;
    private TextView nextButton;
    /**
     * Bound to the main looper so view updates run on the UI thread, whatever thread calls
     * setHeaderNextEnable.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setHeaderNextEnable(final boolean enabled) {
        // Checked at call time only; if nextButton is null, nothing is posted.
        if (nextButton != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    nextButton.setEnabled(enabled);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending runnable and message on this handler, so no enable
        // update reaches a detached view.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public interface NavigationClickListener {

    }

    public void setOnNavigationClickListener(final NavigationClickListener clickListener) {
        // Both buttons must be non-null here, unlike in setHeaderNextEnable, or this throws
        // NullPointerException.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
