/*
 * Animates a TextView's scale between two scene states. The capture hooks record scaleX under a
 * single key. createAnimator reads the start and end values, defaulting each to 1.0, and returns
 * an animator that applies the running value to both axes. Nothing is animated when either side is
 * missing, either view is not a TextView, or the two scales are equal.
 */
package com.galbevio.emoji;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public final class TextScaleTransition extends Transition {
    private static void captureTextScale(TransitionValues transitionValues) {
        if (transitionValues.view instanceof TextView) {
            // Only scaleX is stored, and the animator later sets both axes from it, so Y ends up
            // equal to X.
            transitionValues.values.put("android:textscale:scale", ((TextView) transitionValues.view).getScaleX());
        }
    }

    @Override
    public final Animator createAnimator(ViewGroup viewGroup, TransitionValues transitionValues, TransitionValues transitionValues2) {
        if (!(transitionValues == null || transitionValues2 == null || !(transitionValues.view instanceof TextView) || !(transitionValues2.view instanceof TextView))) {
            final TextView textView = (TextView) transitionValues2.view;
            Map map = transitionValues.values;
            Map map2 = transitionValues2.values;
            float f = 1.0f;
            // A missing key counts as 1.0, so a view captured only at the end with a scale of 0.5
            // animates from 1.0 to 0.5.
            float floatValue = map.get("android:textscale:scale") != null ? ((Float) map.get("android:textscale:scale")).floatValue() : 1.0f;
            if (map2.get("android:textscale:scale") != null) {
                f = ((Float) map2.get("android:textscale:scale")).floatValue();
            }
            if (floatValue != f) {
                final ValueAnimator ofFloat = ValueAnimator.ofFloat(floatValue, f);
                ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        textView.setScaleX(floatValue);
                        textView.setScaleY(floatValue);
                    }
                });
                return ofFloat;
            }
        }
        // Returning null tells the Transition framework that this view gets no animation.
        return null;
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        captureTextScale(transitionValues);
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        captureTextScale(transitionValues);
    }
}
