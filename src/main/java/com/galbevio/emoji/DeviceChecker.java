package com.galbevio.emoji;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Screen and keyboard sizes. The keyboard height is the default height (at most a fraction of
 * the screen height) times the user's height scale; in one-hand mode the keyboard is the screen
 * width less the one-hand panel. The height scale is kept in the preferences.
 */
public final class DeviceChecker {

  private static final String PREF_HEIGHT_SCALE = "keyboard_height_scale";

  /** Read from the preferences on first use. */
  private static float heightScale = -1f;
  private static int oneHandPanelWidth;
  private static boolean oneHandModeOn;

  private DeviceChecker() {
  }

  public static int getScreenWidth(Resources res) {
    return res.getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Resources res) {
    return res.getDisplayMetrics().heightPixels;
  }

  /** Unscaled keyboard height: the default height, but at most the max fraction of the screen. */
  private static int getDefaultKeyboardHeight(Resources res) {
    int screenHeight = getScreenHeight(res);
    float maxHeight = res.getFraction(R.fraction.config_max_keyboard_height, screenHeight, screenHeight);
    return (int) Math.min(res.getDimension(R.dimen.config_default_keyboard_height), maxHeight);
  }

  public static int getKeyboardHeight(Resources res) {
    return (int) (getDefaultKeyboardHeight(res) * getHeightScale());
  }

  public static int getKeyboardWidth(Resources res) {
    return oneHandModeOn ? getScreenWidth(res) - oneHandPanelWidth : getScreenWidth(res);
  }

  /** Height of the strip above the keys. */
  public static int getBaseHeight(Resources res) {
    return res.getDimensionPixelSize(R.dimen.config_suggestions_strip_height);
  }

  /** Height of the keyboard with its strip, e.g. for a keyboard background. */
  public static int getHeight(Resources res) {
    return getKeyboardHeight(res) + getBaseHeight(res);
  }

  public static float getHeightScale() {
    if (heightScale < 0f) {
      heightScale = PreferenceStore.getInstance().getFloat(PREF_HEIGHT_SCALE, 1f);
    }
    return heightScale;
  }

  public static void setHeightScale(float scale) {
    heightScale = scale;
    PreferenceStore.getInstance().putFloat(PREF_HEIGHT_SCALE, scale);
  }

  public static int getOneHandPanelWidth() {
    return oneHandPanelWidth;
  }

  public static void setOneHandPanelWidth(int width) {
    oneHandPanelWidth = width;
  }

  public static boolean isOneHandModeOn() {
    return oneHandModeOn;
  }

  public static void setOneHandModeEnabled(boolean enabled) {
    oneHandModeOn = enabled;
  }

  private static int screenSize() {
    return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
  }

  public static boolean isTablet() {
    return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
  }

  public static boolean isLargeScreen() {
    return screenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static boolean isSmallScreen() {
    return screenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL;
  }

  /** A fraction resource as a plain float, e.g. 110% gives 1.1. */
  public static float getFloatDimension(Resources res, int id) {
    return res.getFraction(id, 1, 1);
  }

  /** A fraction attribute as a float, or -1 when it is missing or not a fraction. */
  public static float getFloatAttr(TypedArray a, int index) {
    return getFloatAttr(a, index, -1f);
  }

  /** A dimension attribute in pixels, or -1 when it is missing or not a dimension. */
  public static int getDimensionPixelSize(TypedArray a, int index) {
    TypedValue value = a.peekValue(index);
    if (value == null || value.type != TypedValue.TYPE_DIMENSION) {
      return -1;
    }
    return a.getDimensionPixelSize(index, -1);
  }

  /** A fraction attribute as a float, or the default when it is missing or not a fraction. */
  public static float getFloatAttr(TypedArray a, int index, float defValue) {
    TypedValue value = a.peekValue(index);
    if (value == null || value.type != TypedValue.TYPE_FRACTION) {
      return defValue;
    }
    return a.getFraction(index, 1, 1, defValue);
  }
}
