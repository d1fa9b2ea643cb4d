/*
 * Scales a bitmap so it covers a target width and height, centers it, and draws it into a new
 * ARGB_8888 bitmap of exactly that size, cutting off whatever overflows.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class BitmapCropper {

    public static Bitmap centerCrop(Bitmap bitmap, int i, int i2) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float width2 = (((float) i) * 1.0f) / ((float) width);
        float height2 = (((float) i2) * 1.0f) / ((float) height);
        // The larger ratio wins so neither side falls short; a 200x100 source drawn into 100x100
        // gives ratios 0.5 and 1.0, so the scale is 1.0.
        if (width2 <= height2) {
            width2 = height2;
        }
        matrix.setScale(width2, width2);
        // Centering offsets are truncated to whole pixels; in that example x is (100 - 200) / 2 =
        // -50 and y is 0.
        matrix.postTranslate((float) ((int) ((((float) i) - (((float) width) * width2)) / 2.0f)), (float) ((int) ((((float) i2) - (((float) height) * width2)) / 2.0f)));
        Canvas canvas = new Canvas();
        new Paint().setAntiAlias(true);
        Bitmap bitmapCroped = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmapCroped);
        canvas.drawBitmap(bitmap, matrix, new Paint());
        return bitmapCroped;
    }
}
