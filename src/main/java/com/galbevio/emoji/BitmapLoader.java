/*
 * Decodes images from app assets or files, downsampled toward a requested size, and keeps the
 * results in a static map. loadBitmapWithOptions reads the bounds first and picks a sample size.
 * It then rewinds or reopens the stream for the real decode, and downscales once more when the
 * result is still larger than needed in both directions. Entries stay until clearCache is called,
 * and the map is a plain HashMap with no locking.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {
    /**
     * Keyed by path, target width and target height joined by underscores; the source flag and
     * density options are not part of the key.
     */
    private static Map<String, Bitmap> cache = new HashMap();

    public static final class DensityOptions {
        public int density;
        public int targetDensity;
    }

    public static Bitmap loadBitmap(String str, int i, int i2) throws IOException {
        return loadBitmapWithOptions(str, 0, i, i2, null);
    }

    public static Bitmap loadScaledBitmap(String str, int i, DensityOptions densityOptions) throws IOException {
        return loadBitmapWithOptions(str, i, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(), densityOptions);
    }

    public static Bitmap loadBitmapWithOptions(String str, int i, int i2, int i3, DensityOptions densityOptions) throws IOException {
        String format = str + "_" + i2 + "_" + i3;
        Bitmap bitmap = cache.get(format);
        if (bitmap != null) {
            return bitmap;
        }
        InputStream closeable = null;
        try {
            closeable = openStream(i, str);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, but still
            // reads from the stream.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(closeable, null, options);
            float f2 = ((float) options.outHeight) / ((float) i3);
            float f = ((float) options.outWidth) / ((float) i2);
            // The sample size is the larger of the rounded height and width ratios, and at least
            // 1; a 4000x3000 image for a 1080x1920 target gives round(3.70) = 4 and round(1.56) =
            // 2, so 4.
            int i4 = Math.round(f2) > Math.round(f) ? Math.round(f2) : Math.round(f);
            if (i4 <= 0) {
                i4 = 1;
            }
            options.inSampleSize = i4;
            options.inJustDecodeBounds = false;
            if (densityOptions != null) {
                if (densityOptions.density != 0) {
                    options.inDensity = densityOptions.density;
                }
                if (densityOptions.targetDensity != 0) {
                    options.inTargetDensity = densityOptions.targetDensity;
                }
            }
            // The bounds pass has already read from the stream, so it is rewound or reopened
            // before the second decode.
            closeable = reopenStream(closeable, i, str);
            bitmap = BitmapFactory.decodeStream(closeable, null, options);
            if (bitmap == null) {
                closeQuietly(closeable);
                return null;
            }

            Matrix matrix = new Matrix();
            float width = (((float) i2) * 1.0f) / ((float) bitmap.getWidth());
            float height = (((float) i3) * 1.0f) / ((float) bitmap.getHeight());
            // Cover-fit: the larger ratio keeps both sides at or above the target, and scaling
            // happens only below 1; a 3000x2000 decode for 1000x500 gives max(0.33, 0.25) = 0.33,
            // about 1000x667.
            if (width < height) {
                width = height;
            }
            if (width < 1.0f) {
                matrix.setScale(width, width);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (bitmap == null) {
                closeQuietly(closeable);
                return null;
            }
            cache.put(format, bitmap);
            closeQuietly(closeable);
            return bitmap;
        } catch (Throwable e) {
            closeQuietly(closeable);
            throw e;
        }
    }

    private static InputStream openStream(int i, String str) throws IOException {
        // Source flag 1 reads from the app assets through AppContext; every other value is a file
        // path read through a 32 KB buffer.
        if (i != 1) {
            return new BufferedInputStream(new FileInputStream(str), 32768);
        }
        return AppContext.getContext().getAssets().open(str);
    }

    private static InputStream reopenStream(InputStream inputStream, int i, String str) throws IOException {
        // Rewinding is tried only when marks are supported; a failing reset is swallowed and the
        // stream is reopened instead.
        if (inputStream.markSupported()) {
            try {
                inputStream.reset();
                return inputStream;
            } catch (IOException e) {
            }
        }
        closeQuietly(inputStream);
        return openStream(i, str);
    }

    public static void clearCache() {
        cache.clear();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
