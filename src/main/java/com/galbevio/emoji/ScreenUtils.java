package com.galbevio.emoji;

import android.util.DisplayMetrics;

/**
 * Utility functions for interactions with the screen in pixel density units and so on.
 */
public final class ScreenUtils {

  private static int cachedWidth = -1;
  private static int cachedHeight = -1;

  /**
   * Read on every call, so the width follows rotation.
   */
  public static int getScreenWidth() {
    DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
    return displayMetrics.widthPixels;
  }

  public static int dpToPx(int dp) {
    DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
    // Unlike DisplayUtils.dpToPx, density is read each call, e.g. 10 dp at 2.625 gives 26 px.
    return Math.round(dp * displayMetrics.density);
  }
}
