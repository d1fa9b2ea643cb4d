/*
 * Releases FontGridAdapter's click lock when a selection animation ends: it clears the target
 * view's animation and sets the adapter's animator back to null.
 */
package com.galbevio.emoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

 final class SelectAnimatorListener  extends AnimatorListenerAdapter {
         final View view;
         final FontGridAdapter adapter;

         public SelectAnimatorListener(final FontGridAdapter fontAdapter, final View targetView) {
             adapter = fontAdapter;
             view = targetView;

         }

         @Override
         public void onAnimationEnd(final Animator animation) {
             view.clearAnimation();
             adapter.animator = null;
         }
}
