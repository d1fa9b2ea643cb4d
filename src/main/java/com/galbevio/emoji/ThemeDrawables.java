/*
 * Builds drawables for the custom-theme editor from bundled resources, all through the application
 * context from AppContext. They are a circular colour swatch, two rounded bitmaps tinted with the
 * theme tint colour, and a plain rectangle background.
 */
package com.galbevio.emoji;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ThemeDrawables {
    public static Drawable createFontColorDrawable() {
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.keyboard_custom_theme_font_color_chosed);
        // The radius is half the bitmap height; the source bitmap is recycled right after
        // cropToCircle returns, so only circleBitmap may be used from here on.
        Bitmap circleBitmap = ThemeProvider.cropToCircle(bitmap, bitmap.getHeight() / 2);
        bitmap.recycle();
        return new BitmapDrawable(circleBitmap);
    }

    public static Drawable createBackgroundEffectDrawable() {
        Drawable d = null;
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.keyboard_custom_theme_background_effect_new);
        // decodeResource gives null when the resource cannot be decoded; the method then returns
        // null, so callers must handle that.
        if (bitmap != null) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(AppContext.getContext().getResources(), bitmap);
            DrawableCompat.setTint(roundedBitmapDrawable, ThemeManager2.getThemeTintColor());
            // A 2 dp corner radius converted to pixels for the current screen density.
            roundedBitmapDrawable.setCornerRadius((float) DensityUtils.dpToPx(AppContext.getContext(), 2.0F));
            d = roundedBitmapDrawable;
        }

        return d;
    }

    public static Drawable createCustomThemeBgDrawable() {
        return AppContext.getContext().getResources().getDrawable(R.drawable.custom_theme_bg_rectangle);
    }

    public static Drawable createCustomBackgroundDrawable() {
        Drawable d = null;
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.keyboard_custom_theme_background_custom_chosed);
        if (bitmap != null) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(AppContext.getContext().getResources(), bitmap);
            DrawableCompat.setTint(roundedBitmapDrawable, ThemeManager2.getThemeTintColor());
            roundedBitmapDrawable.setCornerRadius((float) DensityUtils.dpToPx(AppContext.getContext(), 2.0F));
            d = roundedBitmapDrawable;
        }

        return d;
    }
}
