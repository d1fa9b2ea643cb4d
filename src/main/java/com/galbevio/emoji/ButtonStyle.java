/*
 * Holds the settings for drawing a button: text, icon, color, typeface, spacing and show flags.
 * They are built through a Builder whose defaults apply to any field left unset.
 */
package com.galbevio.emoji;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class ButtonStyle {

    public static final class Builder {

        public String text;
        public Drawable icon;

        int color = 0x80FFFFFF;
        Typeface typeface = Typeface.DEFAULT;
        int padding = 4;
        int margin = 8;
        boolean showIcon = true;
        boolean showText = true;
        boolean showColor = true;
        Typeface boldTypeface = Typeface.DEFAULT;

        public ButtonStyle build() {
            return new ButtonStyle(this);
        }
    }

    public String text;
    public Drawable icon;
    public int color;
    public int padding;
    public int margin;
    public Typeface typeface;
    public boolean showIcon;
    public boolean showColor;
    public Typeface boldTypeface;

    public boolean showText;

    /**
     * Copies each builder field once, so changing the builder afterwards leaves this style
     * unchanged; text and icon stay null unless set on the builder.
     */
    private ButtonStyle(Builder builder) {
        this.icon = builder.icon;
        this.text = builder.text;
        this.color = builder.color;
        this.padding = builder.padding;
        this.typeface = builder.typeface;
        this.margin = builder.margin;
        this.showIcon = builder.showIcon;
        this.showText = builder.showText;
        this.showColor = builder.showColor;
        this.boldTypeface = builder.boldTypeface;
    }
}
