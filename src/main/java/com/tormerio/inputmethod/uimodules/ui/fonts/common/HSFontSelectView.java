package com.tormerio.inputmethod.uimodules.ui.fonts.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galbevio.emoji.ThemeManager2;

/**
 * The in-keyboard font list (layout jb): its rows come from FontGridAdapter. The cells' backgrounds
 * and the row divider are shades of the keyboard theme's key text colour.
 */
public class HSFontSelectView extends ListView {

    public HSFontSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static int textColor(int alpha) {
        int color = ThemeManager2.getInstance().getTextKeyColor(Color.WHITE);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public Drawable getItemDefaultBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public Drawable getItemSelectedBackground() {
        return new ColorDrawable(textColor(0x33));
    }

    public int getItemDividerColor() {
        return textColor(0x1f);
    }
}
