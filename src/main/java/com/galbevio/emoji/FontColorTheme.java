/*
 * Describes a font colour whose name is itself a colour string read by Color.parseColor. It has no
 * files of its own, always reports as present, and gives no preview URL.
 */
package com.galbevio.emoji;

import android.graphics.Color;

import java.io.File;

public class FontColorTheme extends ThemeResource {
    private static final String fontsDir = ThemePaths.getCustomThemeDir() + "fonts" + File.separator;

    public FontColorTheme(String name) {
        super(name);
    }

    public final int getDarkenedColor() {
        // Passes the parsed colour and the factor 0.65 to ColorUtils.withAlphaScale; a name that
        // parseColor rejects throws IllegalArgumentException.
        return ColorUtils.withAlphaScale(Color.parseColor(name), 0.65F);
    }

    @Override
    public final boolean existsOnDisk() {
        return true;
    }

    @Override
    public final String getDirectory2() {
        return fontsDir;
    }

    @Override
    protected final String getPreviewFileName() {
        return fontsDir + "keyboard_custom_theme_font_color_pattern.png";
    }

    @Override
    public final String getPreviewUrl() {
        return null;
    }

    @Override
    public final String getType2() {
        return "font_color";
    }
}
