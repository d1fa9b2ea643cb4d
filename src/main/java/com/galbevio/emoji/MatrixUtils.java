package com.galbevio.emoji;

import android.graphics.Matrix;

/**
 * Cache matrix utils
 */
public final class MatrixUtils {

    private static final Matrix scratchMatrix = new Matrix();
    private static final float[] matrixValues = new float[9];

    /**
     * Reuses one shared buffer to avoid allocating on each call; the index must be 0 to 8.
     */
    public static float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

}
