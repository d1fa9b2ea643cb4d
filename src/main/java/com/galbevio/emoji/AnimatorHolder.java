/*
 * Keeps a list of state-set and animator pairs and tracks which animator is running. Each added
 * animator gets one shared end listener that clears runningAnimator. It does so only when the
 * animator that ended is the one recorded there, so an older animator finishing late does not
 * erase a newer one.
 */
package com.galbevio.emoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorHolder {

    final ArrayList<StateAnimation> entries = new ArrayList<>();
    /**
     * Both start null; within this class only the end listener writes runningAnimator, and nothing
     * here assigns current.
     */
    StateAnimation current = null;
    ValueAnimator runningAnimator = null;
    private final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            if (AnimatorHolder.this.runningAnimator == animator) {
                AnimatorHolder.this.runningAnimator = null;
            }
        }
    };

    public final void addAnimator(int[] states, ValueAnimator valueAnimator) {

        AnimatorHolder.StateAnimation entry = new AnimatorHolder.StateAnimation(states, valueAnimator);
        valueAnimator.addListener(this.endListener);
        this.entries.add(entry);
    }

    static final class StateAnimation {
        final int[] states;
        final ValueAnimator animator;

        StateAnimation(int[] states, ValueAnimator valueAnimator) {
            this.states = states;
            this.animator = valueAnimator;
        }
    }
}
