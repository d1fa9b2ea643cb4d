/*
 * Lazily created process-wide holder for external storage paths, built with double-checked locking
 * on the volatile instance field.
 */
package com.galbevio.emoji;

import android.os.Environment;

public class ExternalStorage {
    public static volatile ExternalStorage instance = null;
    public String cacheDir;
    public String imagesDir;
    public String filesDir;
    public String rootDir;
    public String tempDir;
    private String storageRoot;

    public ExternalStorage() {
        // storageRoot stays null when external storage is not mounted at construction time.
        if (isExternalStorageMounted()) {
            this.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    public static ExternalStorage getInstance() {
        if (instance == null) {
            synchronized (ExternalStorage.class) {
                if (instance == null) {
                    instance = new ExternalStorage();
                }
            }
        }
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        // True only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
