package com.galbevio.emoji;

import android.view.animation.Interpolator;

/** Ease in and out: slow start, fast middle, slow end (a cubic curve). */
public final class EaseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            return 4f * t * t * t;
        }
        float f = 2f * t - 2f;
        return 0.5f * f * f * f + 1f;
    }
}
