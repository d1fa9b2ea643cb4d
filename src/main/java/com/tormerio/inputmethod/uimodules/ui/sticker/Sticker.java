/*
 * Describes a sticker by its path string. The constructor derives the name, extension, group id,
 * download URL and local file path from that path once, and the Parcel methods carry all six
 * values across. Equality and hashing use only the path.
 */
package com.tormerio.inputmethod.uimodules.ui.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbevio.emoji.ImageUriUtils;
import com.galbevio.emoji.RemoteConfig;

public class Sticker implements Parcelable {
    /**
     * Rebuilds stickers through the Parcel constructor, so the values are restored as written
     * rather than derived again.
     */
    public static final Parcelable.Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
    public final String path;
    public final String name;
    public final String groupId;
    public final String url;
    public final String extension;
    private String filePath;

    /**
     * Reads must follow the exact order used in writeToParcel, or values land in the wrong fields.
     */
    protected Sticker(Parcel in) {
        path = in.readString();
        name = in.readString();
        groupId = in.readString();
        url = in.readString();
        extension = in.readString();
        filePath = in.readString();
    }

    public Sticker(String path) {
        this.path = path;

        int l = path.lastIndexOf("/");
        int r = path.lastIndexOf(".");
        if (r > l) {
            name = path.substring(l + 1, r);
            extension = path.substring(r);
        } else {
            name = path.substring(l + 1);

            if (r <= l) {
                extension = "";
            } else {
                extension = path.substring(r);
            }
        }
        // Group id is the text before the first hyphen, so "pack1-003" gives "pack1". A name with
        // no hyphen becomes its own group id.
        String[] pieces = name.split("-");
        groupId = pieces[0];
        // The base URL is read at construction time. The example above yields base +
        // "/pack1/pack1/pack1-003.png".
        String baseStickerUrl = RemoteConfig.getString("", "Application", "Server", "StickerDownloadBaseURL")
                + "/";
        url = baseStickerUrl + groupId + "/" + groupId + "/" + name + extension;

        filePath = path.replace("file://", "");
    }

    public final boolean isAsset() {
        return path.startsWith(ImageUriUtils.UriScheme.Assets.prefix);
    }

    public final boolean isFile() {
        return path.startsWith(ImageUriUtils.UriScheme.File.prefix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Sticker emoticon = (Sticker) o;

        if (path != null) {
            return path.equals(emoticon.path);
        } else {
            return emoticon.path == null;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only path.
        return (path != null) ? path.hashCode() : 17;
    }

    @Override
    public String toString() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(groupId);
        dest.writeString(url);
        dest.writeString(extension);
        dest.writeString(this.filePath);
    }
}
