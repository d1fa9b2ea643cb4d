package com.galbevio.emoji;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;
import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.io.File;

/** Where stickers live, locally and on the sticker server, and sending one into an app. */
public final class StickerUtils {

    /** The local folder that holds one sub-folder per downloaded or imported group. */
    public static String getStickerDir() {
        return AppContext.getContext().getFilesDir() + File.separator + "Stickers";
    }

    /** The sticker server's base url (Application/Server/StickerDownloadBaseURL). */
    public static String getRootPath() {
        return RemoteConfig.getString("", "Application", "Server", "StickerDownloadBaseURL");
    }

    /** The group of a sticker key: the text before the first '-' ("cat-3" is in group "cat"). */
    public static String getGroupName(String key) {
        return key.split("-")[0];
    }

    public static StickerGroup findGroup(String name) {
        return StickerDataManager.getInstance().getGroup(name);
    }

    /**
     * Shares a downloaded sticker into the app packageName as an image. False when the sticker is
     * no local file or no activity of that app takes it.
     */
    public static boolean sendSticker(Sticker sticker, String packageName) {
        if (!sticker.isFile()) {
            return false;
        }
        File file = new File(sticker.path.replace("file://", ""));
        Uri uri = FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(".gif".equalsIgnoreCase(sticker.extension) ? "image/gif" : "image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) == null) {
            return false;
        }
        AppContext.getContext().startActivity(intent);
        return true;
    }
}
