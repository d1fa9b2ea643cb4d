/*
 * Static helpers that delete or write files by path; the lazily created singleton holds no state.
 * writeFile first removes any regular file already at the path, then writes the bytes to the File
 * that BitmapWriter.getFile returns for it.
 */
package com.galbevio.emoji;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCacheManager {
    private static volatile FileCacheManager instance;

    private FileCacheManager() {

    }

    public static FileCacheManager getInstance() {
        if (instance == null) {
            // Double-checked locking; the volatile field makes the instance created here visible
            // to other threads.
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    public static void deleteFile(String path) {
        FileHandles.FileHandle file = FileHandles.forPath(path);
        file.delete();
    }

    public static void writeFile(String path, byte[] bytes) {
        try {
            FileHandles.FileHandle file = FileHandles.forPath(path);
            file.delete();
            File fileObj = BitmapWriter.getFile(file.path);
            FileOutputStream fos = new FileOutputStream(fileObj);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
