/*
 * Reports whether the current theme's name is exactly "White", case-sensitive.
 */
package com.galbevio.emoji;

public final class WhiteThemeChecker {

    public static boolean isWhiteTheme() {
        ThemeInfo description = ThemeManager2.getCurrentTheme();
        return "White".equals(description.themeName);
    }
}
