/*
 * Footer for loading more news items that finds its progress, title and hint children after
 * inflation. While visible it measures to a fixed 60 dp height at the given width; otherwise it
 * measures to 0 by 0.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galbevio.emoji.BaseLoadFootView;
import com.galbevio.emoji.DisplayUtils;
import com.galbevio.emoji.R;

public class NewsLoadFootView extends BaseLoadFootView {

    /**
     * Converted from dp to pixels once, when the view is constructed.
     */
    private int footHeight = DisplayUtils.dpToPx(60);

    public NewsLoadFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View progressView;
    private TextView titleView;
    private TextView hintView;
    

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.a00);
        titleView = findViewById(R.id.uk);
        hintView = findViewById(R.id.a14);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both INVISIBLE and GONE take the 0 by 0 branch, and in that branch the children are not
        // measured.
        if (getVisibility() == View.VISIBLE) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(footHeight, MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(0, 0);
        }
    }
    
}
