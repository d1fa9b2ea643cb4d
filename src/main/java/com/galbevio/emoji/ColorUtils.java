/*
 * Small helpers over packed ARGB ints: brighten and darken each channel with clamping, scale
 * alpha, convert to and from HSV with alpha in a fourth slot, format as hex, and average a
 * bitmap's color from a shrunken copy. The clamp bounds are static fields filled once from fixed
 * color ints in the static block.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ColorUtils {
    public static int maxRed;
    public static int maxGreen;
    public static int maxBlue;
    public static int minAlpha;
    public static int maxAlpha;

    public static int brighten(int i) {
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        int alpha = Color.alpha(i);
        // Each RGB channel grows by 40 percent and is capped at the matching max field, so red 100
        // becomes 140; alpha is untouched.
        return Color.argb(alpha, (int) Math.min(((float) red) + (((float) red) * 0.4f), (float) maxRed), (int) Math.min(((float) green) + (((float) green) * 0.4f), (float) maxGreen), (int) Math.min(((float) blue) + (((float) blue) * 0.4f), (float) maxBlue));
    }

    public static int withAlphaScale(int i, float f) {
        // Alpha 200 with f = 0.5 becomes 100, and RGB is unchanged.
        return Color.argb(Math.round(((float) Color.alpha(i)) * f), Color.red(i), Color.green(i), Color.blue(i));
    }

    public static int averageColor(Bitmap bitmap) {
        return averageColor(bitmap, 1.0f);
    }

    public static int averageColor(Bitmap bitmap, float f) {
        long j = 0;
        if (bitmap == null) {
            return 0;
        }
        // Samples a copy shrunk to one fifth per side; a 100x50 bitmap becomes 20x10, and with f =
        // 0.5 only rows 0 to 4 are summed, 100 pixels. With f of 0 no pixel is counted and the
        // long division throws ArithmeticException.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, false);
        long j2 = 0;
        long j3 = 0;
        long j4 = 0;
        for (int i = 0; ((float) i) < ((float) createScaledBitmap.getHeight()) * f; i++) {
            for (int i2 = 0; ((float) i2) < 1.0f * ((float) createScaledBitmap.getWidth()); i2++) {
                int pixel = createScaledBitmap.getPixel(i2, i);
                j++;
                j4 += (long) Color.red(pixel);
                j3 += (long) Color.green(pixel);
                j2 += (long) Color.blue(pixel);
            }
        }
        createScaledBitmap.recycle();
        return Color.rgb((int) (j4 / j), (int) (j3 / j), (int) (j2 / j));
    }

    public static int hsvToColor(float[] fArr) {
        // Index 3 holds alpha as a fraction from 0 to 1, the layout toHsvArray produces.
        return Color.HSVToColor(Math.round(fArr[3] * 255.0f), new float[]{fArr[0], fArr[1], fArr[2]});
    }

    public static int darken(int i) {
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        int alpha = Color.alpha(i);
        // Each channel shrinks by 20 percent with minAlpha as a floor, so 100 becomes 80.
        return Color.argb(alpha, (int) Math.max(((float) red) - (((float) red) * 0.2f), (float) minAlpha), (int) Math.max(((float) green) - (((float) green) * 0.2f), (float) minAlpha), (int) Math.max(((float) blue) - (((float) blue) * 0.2f), (float) minAlpha));
    }

    public static String toHexString(int i) {
        // Integer.toHexString drops leading zeros, so 255 gives "#ff" while an opaque color gives
        // eight digits.
        return String.format("#%s", new Object[]{Integer.toHexString(i)});
    }

    public static float[] toHsvArray(int i) {
        float[] fArr = new float[4];
        float[] fArr2 = new float[3];
        Color.colorToHSV(i, fArr2);
        System.arraycopy(fArr2, 0, fArr, 0, 3);
        fArr[3] = ((float) Color.alpha(i)) / 255.0f;
        return fArr;
    }

    static {
        maxRed = Color.red(-65536);
        maxGreen = Color.green(-16711936);
        maxBlue = Color.blue(-16776961);
        minAlpha = Color.alpha(0);
        maxAlpha = Color.alpha(-1);
    }
}
