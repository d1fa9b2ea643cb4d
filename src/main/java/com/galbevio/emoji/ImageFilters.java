package com.galbevio.emoji;

import android.graphics.Bitmap;

public final class ImageFilters {
    /**
     * Runs the filter over the bitmap; a null filter gives the bitmap back unchanged.
     */
    public static Bitmap applyFilter(Bitmap bitmap, GPUFilter filter) {
        if (filter == null) {
            return bitmap;
        }
        return filter.apply(new GlImage.Frame(bitmap)).bitmap;
    }
}
