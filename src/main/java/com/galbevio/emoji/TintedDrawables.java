/*
 * Loads a drawable resource through the app-wide context and wraps it with a tint list that
 * colours it by view state.
 */
package com.galbevio.emoji;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public final class TintedDrawables {
    static Drawable loadTintedDrawable(@DrawableRes int resId, @ColorInt int colorNormal,
                                       @ColorInt int colorActive) {
        Drawable originDrawable;
        // Tries a vector drawable first and falls back to Resources.getDrawable when
        // VectorDrawableCompat.create throws.
        try {
            originDrawable = VectorDrawableCompat.create(AppContext.getContext().getResources(), resId, null);
        } catch (Exception e) {
            originDrawable = AppContext.getContext().getResources().getDrawable(resId);
        }
        Drawable drawable = DrawableCompat.wrap(originDrawable);
        // A ColorStateList picks the first row whose states all match, so order matters: pressed,
        // focused, activated or selected give colorActive even on a disabled view, a disabled view
        // otherwise turns gray, and the empty last row gives colorNormal to everything else.
        DrawableCompat.setTintList(drawable, new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_activated},
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{},
                },
                new int[]{
                        colorActive,
                        colorActive,
                        colorActive,
                        colorActive,
                        Color.GRAY,
                        colorNormal,
                }));
        return drawable;
    }
}
