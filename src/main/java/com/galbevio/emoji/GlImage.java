package com.galbevio.emoji;

import android.graphics.Bitmap;

/**
 * Image data handed from one GPUFilter to the next.
 */
public final class GlImage {
    public static final class Frame {
        public final Bitmap bitmap;

        public Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
