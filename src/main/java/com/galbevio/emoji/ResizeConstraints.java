package com.galbevio.emoji;

import android.graphics.RectF;

/**
 * The rect being resized and its size limits.
 */
public interface ResizeConstraints {
    float getMinWidth();

    float getMinHeight();

    float getMaxWidth();

    float getMaxHeight();

    RectF getRect();
}
