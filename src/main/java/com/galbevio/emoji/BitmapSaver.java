package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes rendered theme bitmaps to files and builds the rounded outlines they are drawn with.
 */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    /** Writes bitmap as PNG to path, creating the parent folders; false on failure. */
    public static boolean save(Bitmap bitmap, String path) {
        return write(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    /** Writes bitmap as JPEG (quality 90) to path, creating the parent folders. */
    public static boolean saveJpeg(Bitmap bitmap, String path) {
        return write(bitmap, path, Bitmap.CompressFormat.JPEG, 90);
    }

    private static boolean write(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A closed rounded-rectangle outline of rect with corner radii rx, ry. */
    public static Path roundRectPath(Rect rect, float rx, float ry) {
        Path path = new Path();
        path.addRoundRect(new RectF(rect), rx, ry, Path.Direction.CW);
        return path;
    }
}
