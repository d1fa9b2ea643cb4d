package com.galbevio.emoji;

import android.graphics.Bitmap;

/**
 * Blurs a picture by shrinking it to an eighth and scaling it back up with filtering.
 */
public final class ImageBlur {

    private ImageBlur() {
    }

    /** A blurred copy of bitmap at its size; null when the bitmap is too small to blur. */
    public static Bitmap blur(Bitmap bitmap) {
        int width = bitmap.getWidth() / 8;
        int height = bitmap.getHeight() / 8;
        if (width < 1 || height < 1) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        small.recycle();
        return blurred;
    }
}
