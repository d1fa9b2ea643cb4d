package com.galbevio.emoji;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Plain colour backgrounds built in code: rounded fills and pressed/enabled state lists. */
public final class ColorDrawableFactory {

  private static final int PRESSED_HIGHLIGHT = 0x1F000000;

  private ColorDrawableFactory() {
  }

  /** Transparent, with a light grey highlight while pressed. */
  public static Drawable create() {
    return create(Color.TRANSPARENT);
  }

  /** The colour, with a light grey highlight while pressed. */
  public static Drawable create(int color) {
    return create(color, PRESSED_HIGHLIGHT, 0f);
  }

  /** A fill of the colour with rounded corners of the radius in pixels. */
  public static Drawable create(int color, float radius) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setCornerRadius(radius);
    return drawable;
  }

  /** Normal colour, and the pressed colour while pressed. */
  public static Drawable create(int normalColor, int pressedColor, float radius) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{android.R.attr.state_pressed}, create(pressedColor, radius));
    drawable.addState(new int[]{}, create(normalColor, radius));
    return drawable;
  }

  /** Enabled colour, and the disabled colour while the view is disabled. */
  public static Drawable createStateBackground(int enabledColor, int disabledColor, float radius) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{-android.R.attr.state_enabled}, create(disabledColor, radius));
    drawable.addState(new int[]{}, create(enabledColor, radius));
    return drawable;
  }
}
