package com.tormerio.inputmethod.uimodules.ui.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbevio.emoji.StickerUtils;
import com.galbevio.emoji.ThemeInfo2;

import java.io.File;

/**
 * One sticker group. Its images live on the sticker server under <base>/<name>/: the preview
 * <name>-preview.png, the tab icon <name>-tab.png, the stickers <name>/<name>-<n><suffix> and the
 * whole group as <name>.zip, which is unpacked into the local sticker dir as <name>/. As a
 * ThemeInfo2 it is what DownloadManager3 downloads: getAuthor() the url, getPath() the temporary
 * file, getVersion() the archive, getDescription() the folder it is unpacked into.
 */
public class StickerGroup implements Parcelable, ThemeInfo2 {
    public static final Parcelable.Creator<StickerGroup> CREATOR = new Parcelable.Creator<StickerGroup>() {
        @Override
        public StickerGroup createFromParcel(Parcel source) {
            return new StickerGroup(source);
        }

        @Override
        public StickerGroup[] newArray(int size) {
            return new StickerGroup[size];
        }
    };

    public final String name;
    public String displayName;
    public String previewImageUrl;
    public String tabIconUrl;
    public int stickerCount;
    public String stickerImageSuffix = ".png";
    public boolean recommendable;
    public boolean pinned;
    /** The sticker app that carries this group, if any. */
    public String packageName = "";
    /** How the group is unlocked without payment: "rate", "like", "share" or empty. */
    public String unlock = "";

    public StickerGroup(String name) {
        this.name = name;
        this.displayName = name;
        String root = StickerUtils.getRootPath();
        this.previewImageUrl = root + name + "/" + name + "-preview.png";
        this.tabIconUrl = root + name + "/" + name + "-tab.png";
        String[] files = new File(getDescription(), name).list();
        this.stickerCount = files == null ? 0 : files.length;
    }

    protected StickerGroup(Parcel in) {
        name = in.readString();
        displayName = in.readString();
        previewImageUrl = in.readString();
        tabIconUrl = in.readString();
        stickerCount = in.readInt();
        stickerImageSuffix = in.readString();
        recommendable = in.readInt() != 0;
        pinned = in.readInt() != 0;
        packageName = in.readString();
        unlock = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(previewImageUrl);
        dest.writeString(tabIconUrl);
        dest.writeInt(stickerCount);
        dest.writeString(stickerImageSuffix);
        dest.writeInt(recommendable ? 1 : 0);
        dest.writeInt(pinned ? 1 : 0);
        dest.writeString(packageName);
        dest.writeString(unlock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Server url of the i-th sticker (0-based) of a group. */
    public static String getStickerImageUrl(int i, String name, String suffix) {
        return StickerUtils.getRootPath() + name + "/" + name + "/" + name + "-" + (i + 1) + suffix;
    }

    /** The downloaded sticker named key (e.g. "cat-3") of this group. */
    public Sticker getSticker(String key) {
        return new Sticker("file://" + getDescription() + File.separator + name + File.separator + key + stickerImageSuffix);
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPinned() {
        return pinned;
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public String getName() {
        return "sticker";
    }

    @Override
    public boolean isBuiltIn() {
        return false;
    }

    @Override
    public String getAuthor() {
        return StickerUtils.getRootPath() + name + "/" + name + ".zip";
    }

    @Override
    public String getVersion() {
        return getDescription() + File.separator + name + ".zip";
    }

    @Override
    public String getPath() {
        return getDescription() + File.separator + "_temp_" + name + ".zip";
    }

    @Override
    public boolean isDownloaded() {
        return new File(getDescription(), name).isDirectory();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getDescription() {
        return StickerUtils.getStickerDir();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StickerGroup && name.equals(((StickerGroup) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
