/*
 * Builds paths under the app cache root for shared files and cached GIFs, creating each directory
 * on demand; getStorageRoot picks the root, and each call checks the storage state again, so the
 * root can differ between calls.
 */
package com.galbevio.emoji;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class GifCacheFiles {
    public static String getShareCacheDir() {
        File file = new File(getStorageRoot(), "share_cacheaa");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    private static File getGifCacheDir() {
        File file = new File(getStorageRoot(), "gif_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    // Uses the external cache dir when storage is mounted and usable, else the internal cache dir
    private static File getStorageRoot() {
        // The state string is compared with "mounted", the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalCacheDir = AppContext.getContext().getExternalCacheDir();
            if (externalCacheDir != null && !TextUtils.isEmpty(externalCacheDir.getAbsolutePath())) {
                if (externalCacheDir.exists()) {
                    return externalCacheDir;
                }
                // If the external directory is missing and cannot be created, control falls
                // through to the internal cache directory.
                if (externalCacheDir.mkdirs()) {
                    return externalCacheDir;
                }
            }
        }
        File cacheDir = AppContext.getContext().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getGifFile(String str) {
        // The name only gets a .gif suffix, so "abc" maps to gif_cache/abc.gif; the file itself is
        // not created here.
        return new File(getGifCacheDir(), str + ".gif");
    }
}
