/*
 * Keeps one shared overlay view and its layout params, and tears the overlay down through the
 * window manager obtained from the app context.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.WindowManager;

/**
 * Singleton holding the overlay view and its window layout params.
 */
public final class OverlayManager {
  private static OverlayManager instance;

  public OverlayView overlayView;
  public WindowManager.LayoutParams layoutParams;

  public static synchronized OverlayManager getInstance() {
    if (instance == null) {
      instance = new OverlayManager();
    }
    return instance;
  }

  public static WindowManager getWindowManager() {
    return (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * Stops each animation, animator and the auto-dismiss task before removing the view, so none of
   * them keeps running against a detached view; any exception, such as the view not being
   * attached, is swallowed.
   */
  public final void dismiss() {
    if (overlayView != null) {
      try {
        OverlayView view = overlayView;
        view.contentView.clearAnimation();
        view.iconView.clearAnimation();
        view.backgroundView.clearAnimation();
        if (view.autoDismissTask != null) {
          view.autoDismissTask.cancel();
        }
        if (view.showAnimator != null) {
          view.showAnimator.cancel();
        }
        if (view.hideAnimator != null) {
          view.hideAnimator.cancel();
        }
        if (view.pulseAnimator != null) {
          view.pulseAnimator.cancel();
        }
        if (view.scaleAnimator != null) {
          view.scaleAnimator.cancel();
        }
        if (view.fadeAnimator != null) {
          view.fadeAnimator.cancel();
        }
        getWindowManager().removeView(overlayView);
      } catch (Exception e) {
      }
    }
    // Cleared even when removal threw, so a second dismiss does nothing.
    overlayView = null;
  }
}
