package com.galbevio.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Footer row shown at the end of a list while more items load. */
public class BaseLoadFootView extends LinearLayout {

    public BaseLoadFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
