/*
 * Caps its height at width divided by a ratio read from a styleable attribute; if the ratio is
 * missing or not positive, it measures as a plain RelativeLayout.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import com.galbevio.emoji.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;


public class FixedRatioLayout extends RelativeLayout {

    private float ratio;

    public FixedRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioLayout);
        // Reads the first attribute in the styleable; the default of -1 turns the ratio cap off.
        ratio = a.getFloat(0, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio > 0) {
            // With a width of 1000 and a ratio of 1.5 this gives ceil(666.67) = 667; AT_MOST lets
            // the content end up shorter than that.
            int height = (int) Math.ceil(width / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
