/*
 * Describes a tap effect by name, kept in its own effect/<name>/ directory with a preview PNG and
 * a .p file. The .p file's presence marks the effect as on disk, and effects from assets count as
 * present without any check. The file patterns hold two %s slots, directory and file, both filled
 * with the same name.
 */
package com.galbevio.emoji;

import android.net.Uri;

import java.io.File;
import java.util.Map;

public class TapEffectTheme extends ThemeResource {
    private static final String effectDirPattern = ThemePaths.getCustomThemeDir() + "effect/%s/";
    private static final String assetEffectDirPattern = ThemePaths.getCustomThemeRelPath() + "effect/%s/";
    private static final String previewPattern = effectDirPattern + "keyboard_custom_theme_effect_%s.png";
    private static final String bundlePattern = effectDirPattern + "%s.p";

    public TapEffectTheme(Map<String, Object> attributes) {
        super(attributes);
    }

    @Override
    public final String getBundlePath(boolean previewRequired) {
        CustomThemeManager.getInstance();
        String downloadPath = CustomThemeManager.getRemoteDownloadUrl();
        return new StringBuilder(downloadPath).append(File.separator).append("custom_theme_tap_effects").append(File.separator).append(Uri.encode(name)).append(previewRequired ? ".preview.png" : ".zip").toString();
    }

    @Override
    public final String getArchivePath(boolean previewRequired) {
        // E.g. "spark" gives <customThemeDir>effect/spark/keyboard_custom_theme_effect_spark.png
        // for a preview, otherwise <cacheDir2>/spark.zip.
        return previewRequired ? String.format(previewPattern, name, name) : ThemePaths.getCacheDir2() + File.separator + name + ".zip";
    }

    public final File getCacheFile() {
        return new File(String.format(bundlePattern, name, name));
    }

    @Override
    public final boolean existsOnDisk() {
        if (fromAssets) {
            return true;
        }
        File cachedFile = getCacheFile();
        return cachedFile.exists();
    }

    @Override
    public final String getDirectory2() {
        return String.format(effectDirPattern, name);
    }

    @Override
    protected final String getPreviewFileName() {
        return String.format("keyboard_custom_theme_effect_%s.png", name);
    }

    @Override
    public final String getPreviewUrl() {
        // getPreviewFileName fills the file part first, so the one %s left is the directory slot,
        // which the outer format fills with the name.
        return String.format(fromAssets ? new StringBuilder("file:///android_asset/").append(assetEffectDirPattern).append(getPreviewFileName()).toString() : new StringBuilder().append(effectDirPattern).append(getPreviewFileName()).toString(), name);
    }

    @Override
    public final String getType2() {
        return "effect";
    }
}
