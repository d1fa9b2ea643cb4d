/*
 * Wraps a path string in a handle whose delete removes the file only when it exists and is a
 * regular file, leaving directories and missing paths untouched.
 */
package com.galbevio.emoji;

import java.io.File;

public final class FileHandles {
    public static FileHandle forPath(String path) {
        return new FileHandle(path);
    }

    public static final class FileHandle {
        String path;

        public FileHandle(String path) {
            this.path = path;
        }

        public final void delete() {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                BitmapWriter.delete(file);
            }
        }
    }
}
