/*
 * Converts dp to pixels and reports the full physical screen size in pixels. getScreenHeight and
 * getScreenWidth share a static cache, and whichever runs first fills both cached values. It reads
 * the default display's metrics, then replaces them with the real size fetched by reflection. The
 * real size includes areas such as system bars that the plain metrics leave out.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils2 {

  private static int cachedWidth = 0;
  private static int cachedHeight = 0;
  private static int reserved = 0;

  public static int dpToPx(int dp) {
    // applyDimension multiplies by the display density, e.g. 10 dp at density 2.0 becomes 20.0,
    // which rounds to 20.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, AppContext.getContext().getResources().getDisplayMetrics()));
  }

  public static Display getDefaultDisplay2() {
    return ((WindowManager)AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
  }

  public static int getScreenHeight() {
    // The cache is filled once and never refreshed, so a later rotation does not swap width and
    // height; a stored 0 triggers another lookup.
    if (cachedHeight == 0) {
      Display display = getDefaultDisplay2();
      DisplayMetrics metrics = getDisplayMetrics2();
      cachedWidth = metrics.widthPixels;
      cachedHeight = metrics.heightPixels;

      try {
        // Below API 17 the hidden getRawWidth and getRawHeight are called; from API 17 getRealSize
        // fills a Point. If reflection throws, the metrics values read above stay cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
          cachedWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
          cachedHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          Point point = new Point();
          Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
          cachedWidth = point.x;
          cachedHeight = point.y;
        }
      } catch (Exception e) {
      }
    }
    return cachedHeight;
  }

  public static int getScreenWidth() {
    if (cachedWidth == 0) {
      Display display = getDefaultDisplay2();
      DisplayMetrics metrics = getDisplayMetrics2();
      cachedWidth = metrics.widthPixels;
      cachedHeight = metrics.heightPixels;

      try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
          cachedWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
          cachedHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          Point point = new Point();
          Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
          cachedWidth = point.x;
          cachedHeight = point.y;
        }
      } catch (Exception e) {
      }
    }
    return cachedWidth;
  }

  /**
   * Builds a fresh DisplayMetrics from the default display on each call.
   */
  private static DisplayMetrics getDisplayMetrics2() {
    DisplayMetrics metrics = new DisplayMetrics();
    getDefaultDisplay2().getMetrics(metrics);
    return metrics;
  }
}
