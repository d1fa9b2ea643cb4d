package com.galbevio.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversion and screen sizes. The screen size is read once and kept until
 * {@link #refresh()}.
 */
public final class DensityUtils {

  private static int screenWidth;
  private static int screenHeight;

  private DensityUtils() {
  }

  public static int dpToPx(Context context, float dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  public static int getScreenWidth() {
    if (screenWidth == 0) {
      refresh();
    }
    return screenWidth;
  }

  public static int getScreenHeight() {
    if (screenHeight == 0) {
      refresh();
    }
    return screenHeight;
  }

  /** Re-reads the screen size, e.g. after a rotation. */
  public static void refresh() {
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
  }

  /** Whole-number density used to pick "@2x"/"@3x" images, e.g. 2.625 gives 3. */
  public static int getDensityScale() {
    return Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density));
  }

  public static int getStatusBarHeight() {
    Resources resources = Resources.getSystem();
    int id = resources.getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? resources.getDimensionPixelSize(id) : 0;
  }
}
