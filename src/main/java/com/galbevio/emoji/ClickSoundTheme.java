/*
 * Describes a key click sound by name. The text sound and the function sound are separate OGG
 * files in one shared click_sound directory, with a PNG preview beside them. The remote bundle and
 * the local archive path both switch between a preview PNG and an .ogg.zip. The local preview path
 * points into the sound directory, not the cache.
 */
package com.galbevio.emoji;

import android.net.Uri;

import java.io.File;
import java.util.Map;

public class ClickSoundTheme extends ThemeResource {
    public static final String clickSoundDir = ThemePaths.getCustomThemeDir() + "click_sound" + File.separator;
    public static final String assetClickSoundDir  = ThemePaths.getCustomThemeRelPath() + "click_sound" + File.separator;
    private static final String previewPattern = clickSoundDir + "%s.preview.png";
    private static final String textSoundPattern = clickSoundDir + "%s_text_sound.ogg";
    private static final String funcSoundPattern = clickSoundDir + "%s_func_sound.ogg";
    public int soundVolume;

    public ClickSoundTheme(Map<String, Object> attributes) {
        super(attributes);
    }

    @Override
    public final String getBundlePath(boolean previewRequired) {
        CustomThemeManager.getInstance();
        String downloadPath = CustomThemeManager.getRemoteDownloadUrl();
        return new StringBuilder(downloadPath).append(File.separator).append("custom_theme_click_sounds").append(File.separator).append(Uri.encode(name)).append(previewRequired ? ".preview.png" : ".ogg.zip").toString();
    }

    @Override
    public final String getArchivePath(boolean previewRequired) {
        // E.g. "pop" gives <clickSoundDir>pop.preview.png for a preview, otherwise
        // <cacheDir2>/pop.ogg.zip.
        return previewRequired ? String.format(previewPattern, name) : ThemePaths.getCacheDir2() + File.separator + name + ".ogg.zip";
    }

    public final File getTextSoundFile() {
        return new File(String.format(textSoundPattern, name));
    }

    @Override
    public final boolean existsOnDisk() {
        // "system" counts as present without touching the file system.
        if ("system".equals(name))
            return true;

        // Either sound file is enough; only when both are missing is the sound not on disk.
        File file = getTextSoundFile();
        if (file.exists())
            return true;

        file = getFuncSoundFile();
        if (file.exists())
            return true;

        return false;
    }

    public final File getFuncSoundFile() {
        return new File(String.format(funcSoundPattern, name));
    }

    @Override
    public final String getDirectory2() {
        return clickSoundDir;
    }

    @Override
    protected final String getPreviewFileName() {
        return String.format("%s.preview.png", name);
    }

    @Override
    public final String getPreviewUrl() {
        StringBuilder sb = new StringBuilder();
        if (fromAssets) {
            sb.append("file:///android_asset/").append(assetClickSoundDir);
        } else {
            sb.append(clickSoundDir);
        }

        return sb.append(getPreviewFileName()).toString();
    }

    @Override
    public final String getType2() {
        return "click_sound";
    }
}
