/*
 * A percent-based relative layout that rewrites its own layout params to MATCH_PARENT in both
 * directions on every measure pass, before measuring.
 */
package com.tormerio.inputmethod.uimodules.ui.theme.ui.panel;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class HSSelectorPanelView extends PercentRelativeLayout {

    public HSSelectorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Get LayoutParams
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // Set the LayoutParams desired
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The specs passed in were already built by the parent from the old params, so the change
        // only affects the parent's next measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
