/*
 * Describes a keyboard font by name. Four style names map to system typefaces, and any other name
 * maps to a TTF or OTF file in the shared fonts directory. getTypeface loads that file, and falls
 * back to the default normal face when the file is absent or fails to load. The font counts as on
 * disk for "normal", or when either font file exists.
 */
package com.galbevio.emoji;

import android.graphics.Typeface;
import android.net.Uri;

import java.io.File;
import java.util.Map;

public class FontTheme extends ThemeResource {
    private static final String fontsDir = ThemePaths.getCustomThemeDir() + "fonts" + File.separator;
    private static final String assetFontsDir = ThemePaths.getCustomThemeRelPath() + "fonts" + File.separator;
    private static final String fontIconPattern = fontsDir + "keyboard_custom_theme_font_icon_%s.png";
    private static final String ttfPattern = fontsDir + "%s.ttf";
    private static final String otfPattern = fontsDir + "%s.otf";

    public FontTheme(Map<String, Object> attributes) {
        super(attributes);
    }

    @Override
    public final String getBundlePath(boolean previewRequired) {
        CustomThemeManager.getInstance();
        String downloadPath = CustomThemeManager.getRemoteDownloadUrl();
        return new StringBuilder(downloadPath).append(File.separator).append("custom_theme_fonts").append(File.separator).append(Uri.encode(name)).append(previewRequired ? ".preview.png" : ".ttf.zip").toString();
    }

    @Override
    public final String getArchivePath(boolean previewRequired) {
        // E.g. "Mono" gives <fontsDir>keyboard_custom_theme_font_icon_Mono.png for a preview,
        // otherwise <cacheDir2>/Mono.zip.
        return previewRequired ? String.format(fontIconPattern, name) : ThemePaths.getCacheDir2() + File.separator + name + ".zip";
    }

    public final Typeface getTypeface() {
        // Returned for a null name and whenever a custom font cannot be loaded.
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        if (name == null) {
            return typeface;
        }
        // Matching here is case-sensitive, while existsOnDisk tests "normal" with
        // equalsIgnoreCase, so "Normal" takes the file branch here.
        switch (name) {
            case "normal":
                return Typeface.defaultFromStyle(Typeface.NORMAL);

            case "bold":
                return Typeface.defaultFromStyle(Typeface.BOLD);

            case "italic":
                return Typeface.defaultFromStyle(Typeface.ITALIC);

            case "boldItalic":
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);

            default:
                File file = new File(getFontFilePath());
                if (file.exists()) {
                    // A file that fails to load is logged and the exception swallowed; control
                    // falls through to the default face.
                    try {
                        return Typeface.createFromFile(file);
                    } catch (Exception e) {
                        Logger.logError("create font from file error,fontFileName:" + file.getName());
                        e.printStackTrace();
                    }
                }

                return typeface;
        }
    }

    @Override
    public final boolean existsOnDisk() {
        if ("normal".equalsIgnoreCase(name)) {
            return true;
        }

        boolean b = new File(String.format(ttfPattern, name)).exists();
        if (b)
            return true;

        b = new File(String.format(otfPattern, name)).exists();
        if (b)
            return true;

        return false;
    }

    /**
     * TTF wins over OTF when both exist; when neither exists the TTF path is still returned, so
     * the result is never null.
     */
    public final String getFontFilePath() {
        String path = String.format(ttfPattern, name);
        if (new File(path).exists()) {
            return path;
        }

        path = String.format(otfPattern, name);
        if (new File(path).exists()) {
            return path;
        }

        return String.format(ttfPattern, name);
    }

    @Override
    public final String getDirectory2() {
        return fontsDir;
    }

    @Override
    protected final String getPreviewFileName() {
        return String.format("keyboard_custom_theme_font_icon_%s.png", name);
    }

    @Override
    public final String getPreviewUrl() {
        StringBuilder sb = new StringBuilder();
        if (fromAssets) {
            sb.append("file:///android_asset/").append(assetFontsDir);
        } else {
            sb.append(fontsDir);
        }

        return sb.append(getPreviewFileName()).toString();
    }

    @Override
    public final String getType2() {
        return "font";
    }
}
