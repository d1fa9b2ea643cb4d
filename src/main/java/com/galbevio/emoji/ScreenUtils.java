package com.galbevio.emoji;

import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;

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

  /** A fraction attribute's value (percent of 1), or defValue when the attribute is not a fraction. */
  public static float getFraction(TypedArray a, int index, float defValue) {
    TypedValue value = a.peekValue(index);
    if (value == null || value.type != TypedValue.TYPE_FRACTION) {
      return defValue;
    }
    return a.getFraction(index, 1, 1, defValue);
  }

  /** A fraction attribute's value, -1 when it is not a fraction. */
  public static float getFraction(TypedArray a, int index) {
    return getFraction(a, index, -1.0f);
  }

  /** A dimension attribute in pixels, -1 when it is not a dimension. */
  public static int getDimensionPixelSize(TypedArray a, int index) {
    TypedValue value = a.peekValue(index);
    if (value == null || value.type != TypedValue.TYPE_DIMENSION) {
      return -1;
    }
    return a.getDimensionPixelSize(index, -1);
  }
}
