package com.galbevio.emoji;

import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.CheckBox;

/** Tints check boxes with the dialog's widget color. */
final class TintHelper {

    private TintHelper() {
    }

    /** Checked boxes take the color; unchecked and disabled ones take the theme's control colors. */
    static void setTint(CheckBox box, int color) {
        int disabledColor = ThemeUtils.getDisabledColor(box.getContext());
        ColorStateList list = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}},
                new int[]{
                        ThemeUtils.resolveColor(box.getContext(), R.attr.colorControlNormal, 0),
                        color, disabledColor, disabledColor});
        CompoundButtonCompat.setButtonTintList(box, list);
    }
}
