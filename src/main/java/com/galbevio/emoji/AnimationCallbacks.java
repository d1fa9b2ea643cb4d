package com.galbevio.emoji;

import android.animation.Animator;

/**
 * Interfaces for animation callbacks.
 */
final class AnimationCallbacks {

    /**
     * Lets a listener react when an Animator is paused or resumed. Both methods receive the
     * animator that was started.
     */
    interface AnimatorCallback {
        /**
         * Callback for pause animation.
         *
         * @param animator The animator that used for start an animation.
         */
        void onAnimationPause(Animator animator);

        /**
         * Callback for resume animation
         *
         * @param animator The animator that used for start an animation.
         */
        void onAnimationResume(Animator animator);
    }
}
