/*
 * Keeps one shared ButtonStyle, starting from the builder defaults, that any caller can replace.
 */
package com.galbevio.emoji;

public final class StyleHolder {

    private static ButtonStyle defaultStyle = new ButtonStyle.Builder()
            .build();

    public static ButtonStyle getDefaultStyle() {
        return defaultStyle;
    }

    public static void setDefaultStyle(ButtonStyle style) {
        defaultStyle = style;
    }

}
