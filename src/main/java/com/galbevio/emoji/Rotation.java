package com.galbevio.emoji;

import android.graphics.Matrix;

/**
 * A turn in steps of 90 degrees, after an optional horizontal mirror. Values are immutable;
 * rotateBy and flip give new ones.
 */
public final class Rotation {
    final int degrees;
    final boolean mirrored;

    private Rotation(int degrees, boolean mirrored) {
        this.degrees = ((degrees % 360) + 360) % 360;
        this.mirrored = mirrored;
    }

    public static Rotation fromDegrees(int degrees) {
        return new Rotation(degrees, false);
    }

    public Rotation rotateBy(int degrees) {
        return new Rotation(this.degrees + degrees, mirrored);
    }

    /**
     * 1 mirrors left-right, 2 mirrors top-bottom (a left-right mirror turned by 180 degrees).
     */
    public Rotation flip(int axis) {
        return new Rotation((axis == 2 ? 180 : 0) - degrees, !mirrored);
    }

    final Matrix toMatrix() {
        Matrix matrix = new Matrix();
        matrix.postScale(mirrored ? -1 : 1, 1);
        matrix.postRotate(degrees);
        return matrix;
    }
}
