package com.tormerio.inputmethod.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A bar of the keyboard drawn with the theme's picture; the bottom bar shows the theme's
 * suggestion-bar picture stretched over it.
 */
public class KBImageView extends ImageView {

    public KBImageView(Context context) {
        super(context);
    }

    public KBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomBackgroundDrawable(Drawable drawable) {
        setScaleType(ScaleType.FIT_XY);
        setImageDrawable(drawable);
    }
}
