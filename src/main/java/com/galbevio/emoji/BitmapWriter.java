package com.galbevio.emoji;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: recursive delete, file/directory/asset copies and writing bitmaps or streams.
 */
public final class BitmapWriter {

    private BitmapWriter() {
    }

    /** Deletes a file or a directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /** The file at path, with its parent directories made. */
    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file;
    }

    /** Copies one file; false when the source is missing or the copy fails. */
    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        try {
            write(new FileInputStream(src), getFile(dstPath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the contents of src into dst, overwriting files of the same name. */
    public static void copyDirectory(File src, File dst) throws IOException {
        File[] children = src.listFiles();
        if (children == null) {
            throw new IOException("not a directory: " + src);
        }
        dst.mkdirs();
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else {
                write(new FileInputStream(child), target);
            }
        }
    }

    /** Copies an asset to dstPath; false when the asset is missing or the copy fails. */
    public static boolean copyAssetFile(String assetPath, String dstPath) {
        try {
            write(AppContext.getContext().getAssets().open(assetPath), getFile(dstPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves bitmap as PNG; false when it could not be written. */
    public static boolean write(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(getFile(path))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the stream into file and closes the stream. */
    public static void write(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(getFile(file.getPath()))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
