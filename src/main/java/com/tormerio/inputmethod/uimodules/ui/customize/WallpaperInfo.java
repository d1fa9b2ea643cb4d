package com.tormerio.inputmethod.uimodules.ui.customize;

import android.text.TextUtils;

/** One online wallpaper: its thumbnail and full image addresses. Equal when both addresses are. */
public final class WallpaperInfo {
    public final String thumbnailUrl;
    public final String imageUrl;

    public WallpaperInfo(String thumbnailUrl, String imageUrl) {
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WallpaperInfo)) {
            return false;
        }
        WallpaperInfo other = (WallpaperInfo) o;
        return TextUtils.equals(thumbnailUrl, other.thumbnailUrl) && TextUtils.equals(imageUrl, other.imageUrl);
    }

    @Override
    public int hashCode() {
        return (thumbnailUrl == null ? 0 : thumbnailUrl.hashCode()) * 31 + (imageUrl == null ? 0 : imageUrl.hashCode());
    }
}
