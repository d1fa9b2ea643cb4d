/*
 * Interpolates each edge of a Rect separately between start and end by fraction, truncating the
 * offset toward zero. For example, a left edge going from 10 to 20 at fraction 0.55 gives 10 +
 * (int) 5.5 = 15.
 */
package com.galbevio.emoji;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator {
    private Rect cachedRect;

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Rect start = (Rect) startValue;
        Rect end = (Rect) endValue;
        int left = start.left + ((int) ((end.left - start.left) * fraction));
        int top = start.top + ((int) ((end.top - start.top) * fraction));
        int right = start.right + ((int) ((end.right - start.right) * fraction));
        int bottom = start.bottom + ((int) (fraction * (end.bottom - start.bottom)));
        if (this.cachedRect == null) {
            return new Rect(left, top, right, bottom);
        }
        this.cachedRect.set(left, top, right, bottom);
        return this.cachedRect;
    }
}
