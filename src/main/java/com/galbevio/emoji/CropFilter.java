package com.galbevio.emoji;

import android.graphics.Bitmap;

/**
 * Turns and mirrors the frame by its rotation.
 */
public class CropFilter implements GPUFilter {
    public Rotation rotation = Rotation.fromDegrees(0);
    final boolean offscreen;

    public CropFilter(boolean offscreen) {
        this.offscreen = offscreen;
    }

    @Override
    public GlImage.Frame apply(GlImage.Frame image) {
        Bitmap source = image.bitmap;
        if (source == null || (rotation.degrees == 0 && !rotation.mirrored)) {
            return image;
        }
        return new GlImage.Frame(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation.toMatrix(), true));
    }

    public void destroy() {
    }

    @Override
    public final void release() {
        destroy();
    }
}
