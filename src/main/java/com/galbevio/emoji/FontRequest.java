/*
 * Describes one downloadable font and answers the download, theme and unlock interfaces from its
 * descriptor. Identity, equality and hashing all use descriptor.name, so two requests for the same
 * name are interchangeable in sets and maps. getAuthor builds the remote URL from the configured
 * base URL and the encoded name, while getVersion and getPath give the final and temporary local
 * JSON files under the app's Fonts folder. Availability depends on the font file that FontManager
 * reports, and the unlock kind comes from the descriptor's JSON.
 */
package com.galbevio.emoji;

import android.net.Uri;

import java.io.File;

public final class FontRequest implements Downloadable, ThemeInfo2, UnlockItem {

    public FontItem descriptor;
    boolean enabled;
    public boolean bundled = false;
    public boolean forced = false;
    public boolean pending = false;
    public boolean hidden = false;
    public boolean loading = false;
    private String baseUrl;

    /**
     * The base URL is read once here, so a later change in remote config does not affect a request
     * that already exists.
     */
    public FontRequest(FontItem descriptor) {
        this.enabled = true;
        this.descriptor = descriptor;
        this.enabled = true;
        this.baseUrl = RemoteConfig.getString("", "Application", "Server", "FontDownloadBaseURL");
    }

    @Override
    public final String getId() {
        return this.descriptor.name;
    }

    @Override
    public final String getName() {
        return "font";
    }

    @Override
    public final boolean isBuiltIn() {
        return isLocallyAvailable();
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final String getAuthor() {
        String str = this.descriptor.name;
        // For a base URL B and the name "Smile Face", this returns B + "Smile%20Face.json"; a null
        // name returns null instead of a URL.
        return str != null ? baseUrl + Uri.encode(str) + ".json" : null;
    }

    public final boolean isLocallyAvailable() {
        // A disabled request counts as available without checking any file; otherwise the file
        // must exist and be non-empty, so a zero-length partial file counts as missing.
        if (!enabled) return true;

        String path = FontManager.getInstance().getFontPath(descriptor.name);
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    @Override
    public final String getVersion() {
        return AppContext.getContext().getFilesDir() + File.separator + "Fonts/" + this.descriptor.name + ".json";
    }

    @Override
    public final String getPath() {
        return AppContext.getContext().getFilesDir() + File.separator + "Fonts/_temp_" + this.descriptor.name + ".json";
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean isForced() {
        return this.forced;
    }

    @Override
    public final boolean isPending() {
        return this.pending;
    }

    @Override
    public final boolean isDownloaded() {
        return false;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        FontRequest that = (FontRequest) object;
        return this.descriptor.name.equals(that.descriptor.name);
    }

    @Override
    public final int hashCode() {
        return this.descriptor.name.hashCode();
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    /** The unlock way ("rate", "like", "share") named by the font's descriptor, if any. */
    private String unlockWay() {
        // A descriptor with no JSON, or with no unlock key, yields null, so all three unlock
        // checks then return false.
        return this.descriptor.json == null ? null : this.descriptor.json.optString("unlock", null);
    }

    @Override
    public final boolean isRateUnlock() {
        return "rate".equals(unlockWay());
    }

    @Override
    public final boolean isLikeUnlock() {
        return "like".equals(unlockWay());
    }

    @Override
    public final boolean isShareUnlock() {
        return "share".equals(unlockWay());
    }

    @Override
    public final boolean isGrantedOnUnlock() {
        return true;
    }
}
