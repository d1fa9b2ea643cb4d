package com.galbevio.emoji;

import android.graphics.Bitmap;

/** Rounds the corners of a loaded image with the given radius in pixels. */
public final class RoundedCornersTransform {
    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    public Bitmap transform(Bitmap source) {
        return FileUtils.roundBitmap(source, source.getWidth(), source.getHeight(), radius);
    }
}
