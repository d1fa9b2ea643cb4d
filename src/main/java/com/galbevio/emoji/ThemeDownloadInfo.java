/*
 * Holds a theme download's theme name, display name and two flags. The Builder copies only
 * non-empty names, so null or empty input keeps the defaults: empty strings, enabled, and not
 * auto-applied.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

public final class ThemeDownloadInfo {
    boolean autoApply;
    String displayName;
    boolean enabled;
    String themeName;

    public ThemeDownloadInfo() {
        enabled = true;
        autoApply = false;
        displayName = "";
        themeName = "";
    }

    public final String getDownloadKey() {
        // The key is a fixed prefix followed by themeName, so the default empty name yields the
        // prefix alone.
        return "ThemeDownload.Key" + this.themeName;
    }

    public static final class Builder {
        String displayName;
        String themeName;

        public Builder() {
            displayName = "";
            themeName = "";
        }

        public final ThemeDownloadInfo build() {
            ThemeDownloadInfo info = new ThemeDownloadInfo();

            if (!TextUtils.isEmpty(themeName)) {
                info.themeName = themeName;
            }

            if (!TextUtils.isEmpty(displayName)) {
                info.displayName = displayName;
            }

            return info;
        }
    }
}
