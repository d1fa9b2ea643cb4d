/*
 * Base for named theme elements built from an attribute map, whose "name" entry drives equality,
 * hashing and every path. Subclasses supply the directory, preview, type and on-disk check. The
 * ThemeInfo2 getters map onto these: getName returns the type, getDescription the directory,
 * getAuthor the bundle path, getVersion the archive path and isBuiltIn the on-disk check. Here the
 * path methods return null, so isDownloaded is false and getPath is empty unless a subclass
 * overrides them.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ThemeResource implements ThemeInfo2 {
    private String iapId;
    private String price;
    public String lockerImgUrl;
    public Map<String, Object> properties;
    public String name;

    public boolean fromAssets;

    public boolean hasPreview;

    protected ThemeResource(String name) {
        // Wraps the name in a one-entry map so both constructors share one parsing path; the
        // optional fields stay null.
        this(new HashMap<String, Object>() {
            {
                put("name", name);
            }
        });
    }

    public ThemeResource(Map<String, Object> attributes) {
        name = (String) attributes.get("name");

        if (attributes.get("iapID") != null) {
            iapId = (String) attributes.get("iapID");
        }

        if (attributes.get("price") != null) {
            price = (String) attributes.get("price");
        }

        if (attributes.get("lockerImgUrl") != null) {
            lockerImgUrl = (String) attributes.get("lockerImgUrl");
        }

        // Keeps its own shallow copy, so later puts or removes on the caller's map do not show
        // here.
        this.properties = new HashMap<String, Object>(attributes);
    }

    @Override
    public final String getId() {
        return name;
    }

    public String getBundlePath(boolean previewRequired) {
        return null;
    }

    @Override
    public final String getName() {
        return getType2();
    }

    public String getArchivePath(boolean previewRequired) {
        return null;
    }

    @Override
    public final boolean isBuiltIn() {
        return existsOnDisk();
    }

    @Override
    public final String getAuthor() {
        return getBundlePath(false);
    }

    @Override
    public final String getVersion() {
        return getArchivePath(false);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        // Requires the same runtime class, so a font and a background with one name differ; a null
        // name on the other object matches only by identity.
        return obj instanceof ThemeResource && ((ThemeResource) obj).name != null && ((ThemeResource) obj).name.equals(name) && obj.getClass() == getClass();
    }

    @Override
    public final String getPath() {
        String archivePath = getArchivePath(false);
        if (!TextUtils.isEmpty(archivePath)) {
            int dotIndex = archivePath.lastIndexOf(".");
            // Inserts _temp before the last dot: <cache>/sky.zip becomes <cache>/sky_temp.zip, and
            // pop.ogg.zip becomes pop.ogg_temp.zip.
            archivePath = archivePath.substring(0, dotIndex) + "_temp" + archivePath.substring(dotIndex, archivePath.length());
        } else {
            archivePath = "";
        }

        return archivePath;
    }

    @Override
    public final boolean isDownloaded() {
        String bundlePath = getBundlePath(false);
        // True only when the full bundle path ends in zip; the base null path makes it false.
        return !TextUtils.isEmpty(bundlePath) && bundlePath.endsWith("zip");
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes on the name only, in line with equals; same-named objects of different classes
        // collide but stay unequal.
        if (name != null) {
            return name.hashCode();
        }

        return super.hashCode();
    }

    @Override
    public final String getDescription() {
        return getDirectory2();
    }

    public abstract boolean existsOnDisk();

    /** The element's files changed on disk (e.g. just downloaded): decoded pictures are dropped. */
    public final void refreshPreview() {
        BitmapLoader.clearCache();
    }

    public String getDirectory2() {
        return null;
    }

    protected abstract String getPreviewFileName();

    public abstract String getPreviewUrl();

    public abstract String getType2();
}
