/*
 * Screen helpers: API-level flags fixed at class load, dp-to-pixel conversion with a cached
 * density, layout direction, and navigation bar height. getNavigationBarHeight measures the bar
 * from display metrics for activities on API 17 and later, and otherwise takes it from system
 * dimension resources once hasNavigationBar has ruled out devices without a software bar.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public class DisplayUtils {

  private static final String TAG = "evx";
  public static final boolean PRE_JELLY_BEAN_MR2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
  public static final boolean JELLY_BEAN_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
  public static final boolean JELLY_BEAN_MR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  public static final boolean KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  public static final boolean LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  public static final boolean LOLLIPOP_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
  public static final boolean MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  public static final boolean NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

  // Cached density of screen.
  private static float cachedDensity = -1.0f;

  /**
   * Convenience method to convert dp to pixel format.
   */
  public static int dpToPx(float dp) {
    float density;
    if (cachedDensity > 0) {
      density = cachedDensity;
    } else {
      // densityDpi over the 160 dpi baseline gives the scale, e.g. 480 dpi gives 3.0, so 10 dp
      // rounds to 30 px; it is computed once and reused while cachedDensity stays positive.
      density = AppContext.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
      cachedDensity = density;
    }

    return Math.round(dp * density);
  }

  /**
   * Returns the navigation bar height in pixels: for an activity the difference between the real
   * and the usable display height, otherwise the system navigation bar dimension.
   */
  public static int getNavigationBarHeight(Context context) {
    if (context == null) {
      return 0;
    }
    if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      final Activity activity = (Activity) context;
      DisplayMetrics metrics = new DisplayMetrics();
      // getMetrics reports the usable height without the navigation bar and getRealMetrics the
      // full height; the same metrics object is reused, so the usable height must be read before
      // the second call overwrites it.
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int usableHeight = metrics.heightPixels;
      activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
      int realHeight = metrics.heightPixels;
      // E.g. real 1920 and usable 1794 give 126; a bar on the side leaves the heights equal and
      // yields 0.
      return realHeight > usableHeight ? realHeight - usableHeight : 0;
    } else {
      return getNavigationBarHeightLegacy(context);
    }
  }

  private static int getNavigationBarHeightLegacy(Context context) {
    if (context != null) {
      Resources resources = context.getResources();
      if (!hasNavigationBar(context)) {
        Logger.debug("no navbar");
        return 0;
      }
      // getIdentifier returns 0 when the framework has no such dimen, so the portrait name is
      // tried before the landscape one, and 0 is returned if neither exists.
      int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      if (id > 0) {
        return resources.getDimensionPixelSize(id);
      }
      // then the landscape height
      id = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
      if (id > 0) {
        return resources.getDimensionPixelSize(id);
      }
    }
    return 0;
  }

  @TargetApi(17)
  public static boolean isRtl() {
    Resources resourceBundle = AppContext.getContext().getResources();
    // The flag is tested first so getLayoutDirection, added in API 17, is never called on older
    // versions.
    return JELLY_BEAN_MR1 && resourceBundle.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  /**
   * Whether the device shows a software navigation bar.
   */
  private static boolean hasNavigationBar(Context context) {
    boolean hasSoftwareKeys = true;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        // SystemProperties is reached by reflection; any failure in this block is swallowed and
        // leaves the default of true.
        Class c = ReflectionCache.loadClass("android.os.SystemProperties");
        Method method = ReflectionCache.getMethod(c, "get", String.class);
        method.setAccessible(true);
        String navBarOverride = (String) method.invoke(null, "qemu.hw.mainkeys");
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
          hasSoftwareKeys = resources.getBoolean(id);
          // Check override.
          if ("1".equals(navBarOverride)) {
            hasSoftwareKeys = false;
          }
        }
      } catch (Throwable t) {

      }
    }

    // A permanent menu key means no software bar regardless of the checks above, even below KitKat
    // where they are skipped.
    if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
      hasSoftwareKeys = false;
    }

    return hasSoftwareKeys;
  }
}
