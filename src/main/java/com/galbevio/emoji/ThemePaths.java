/*
 * Builds theme directory paths under the app's internal files directory. That directory is read
 * once when the class loads, so AppContext must be ready before first use. The absolute directory
 * getters end with a separator so file names can be appended, except getCacheDir2.
 */
package com.galbevio.emoji;

import java.io.File;

public final class ThemePaths {
    private static final String filesDir = AppContext.get().getFilesDir().getAbsolutePath();
    private static final String themesDir = filesDir + File.separator + "Themes";

    public static String getCommonThemeDir() {
        return themesDir + File.separator + "custom_theme_common" + File.separator;
    }

    /**
     * Unlike getCustomThemeRelPath, this relative path has no trailing separator.
     */
    public static String getCommonThemeRelPath() {
        return "themes/custom_theme_common";
    }

    public static String getCustomThemeDir() {
        return themesDir + File.separator + "custom_theme" + File.separator;
    }

    public static String getCustomThemeRelPath() {
        return "themes/custom_theme" + File.separator;
    }

    public static String getThemesRoot() {
        return themesDir + File.separator;
    }

    /**
     * The temp directory is a sibling of Themes named Themes_temp, not a folder inside it.
     */
    public static String getTempDir() {
        return themesDir + "_temp" + File.separator;
    }

    public static String getConfigDir() {
        return filesDir + File.separator + "Themes_config" + File.separator;
    }

    /**
     * Read on each call rather than cached, and returned without a trailing separator.
     */
    public static String getCacheDir2() {
        return AppContext.get().getCacheDir().getAbsolutePath();
    }
}
