/*
 * Describes one keyboard background by its name and maps that name to files. Each background has
 * its own directory holding the image, its preview and an optional GIF preview and video. It also
 * gets a remote bundle URL and a local cache zip. The static patterns each hold one %s, which
 * String.format fills with the name, so every accessor builds its path from the name alone.
 */
package com.galbevio.emoji;

import android.net.Uri;

import java.io.File;
import java.util.Map;

public class BackgroundTheme extends ThemeResource {
    /**
     * Single %s slot for the background name; each pattern below extends it, so each must be
     * formatted with exactly one argument.
     */
    private static final String backgroundDir = ThemePaths.getCustomThemeDir() + "background/%s/";
    private static final String assetBackgroundDir = ThemePaths.getCustomThemeRelPath() + "background/%s/";
    public static final String previewImagePath = backgroundDir + "keyboard_bg_preview.jpg";
    private static final String gifPreviewPath = backgroundDir + "keyboard_gif_bg_preview.gif";
    private static final String bgImagePath = backgroundDir + "keyboard_bg.jpg";
    private static final String assetBgImagePath = assetBackgroundDir + "keyboard_bg.jpg";
    private static final String videoBgPath = backgroundDir + "keyboard_video_bg.mp4";

    public boolean applied = false;

    public BackgroundTheme(String name) {
        super(name);
    }

    public BackgroundTheme(Map<String, Object> attributes) {
        super(attributes);
    }

    /**
     * Static so a path can be found without an instance; e.g. name "sky" gives
     * <customThemeDir>background/sky/keyboard_bg.jpg.
     */
    public static String getBgImagePath(String name) {
        return String.format(bgImagePath, name);
    }

    public static String getAssetBgImagePath(String name) {
        return String.format(assetBgImagePath, name);
    }

    @Override
    public final String getBundlePath(boolean previewRequired) {
        // The returned instance is discarded; only the static getRemoteDownloadUrl result is used
        // below.
        CustomThemeManager.getInstance();
        String downloadPath = CustomThemeManager.getRemoteDownloadUrl();
        // The name is URI-encoded because it becomes a URL path segment; e.g. a preview of "sky"
        // gives <url>/custom_theme_backgrounds/sky.preview.bundle.zip.
        return new StringBuilder(downloadPath).append(File.separator).append("custom_theme_backgrounds").append(File.separator).append(Uri.encode(name)).append(previewRequired ? ".preview" : "").append(".bundle.zip").toString();
    }

    @Override
    public final String getArchivePath(boolean previewRequired) {
        // Local names are not encoded: "sky" maps to <cacheDir2>/sky.zip, or to sky.preview.zip
        // when a preview is wanted.
        return previewRequired ? new StringBuilder().append(ThemePaths.getCacheDir2()).append(File.separator).append(name).append(".preview.zip").toString() :
                new StringBuilder().append(ThemePaths.getCacheDir2()).append(File.separator).append(name).append(".zip").toString();
    }

    public final boolean hasGifPreview() {
        String file = String.format(gifPreviewPath, name);
        return new File(file).exists();
    }

    @Override
    public final boolean existsOnDisk() {
        String file = getBgImagePath(name);
        return new File(file).exists();
    }

    public final boolean hasVideoBackground() {
        return new File(getVideoPath()).exists();
    }

    @Override
    public final String getDirectory2() {
        return String.format(backgroundDir, name);
    }

    @Override
    protected final String getPreviewFileName() {
        return "keyboard_bg_preview.jpg";
    }

    @Override
    public final String getPreviewUrl() {
        StringBuilder sb = new StringBuilder();
        if (fromAssets) {
            sb.append("file:///android_asset/").append(String.format(assetBackgroundDir, name));
        } else {
            sb.append(String.format(backgroundDir, name));
        }

        return sb.append(getPreviewFileName()).toString();
    }

    public final String getGifPreviewPath() {
        // Gives null rather than a path when the GIF is absent, so callers must check the result.
        return hasGifPreview() ? String.format(gifPreviewPath, name) : null;
    }

    @Override
    public final String getType2() {
        return "background";
    }

    public final String getVideoPath() {
        return String.format(videoBgPath, name);
    }
}
