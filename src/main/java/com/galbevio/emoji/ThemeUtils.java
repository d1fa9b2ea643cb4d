package com.galbevio.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Theme lookups for the choice dialog. */
final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The theme's color for the attribute, or the fallback when it has none. */
    static int resolveColor(Context context, int attr, int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /** The primary text color at 30% alpha, used for disabled controls. */
    static int getDisabledColor(Context context) {
        int primaryColor = resolveColor(context, android.R.attr.textColorPrimary, Color.BLACK);
        return Color.argb(0x4D, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
    }

    static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }
}
