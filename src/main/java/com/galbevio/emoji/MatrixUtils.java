/*
 * Keeps shared scratch objects and small reusable pools of Matrix and RectF instances so drawing
 * code can avoid allocating in tight loops, plus helpers that read matrix values, derive per-axis
 * scale and compute midpoints. Objects handed out by obtainMatrix, obtainMatrixCopy or obtainRect
 * go back through recycleMatrix or recycleRect, and the next obtain call reuses them after
 * resetting their contents.
 */
package com.galbevio.emoji;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Cache matrix utils
 */
public final class MatrixUtils {

    private static final Matrix scratchMatrix = new Matrix();
    /**
     * One nine-element buffer shared by every getMatrixValue call, so each call overwrites the
     * values read by the previous one.
     */
    private static final float[] matrixValues = new float[9];

    public static float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    /**
     * Both pools are unbounded and grow by one entry for every recycle call that is not matched by
     * an obtain.
     */
    private static final java.util.ArrayDeque<Matrix> matrixPool = new java.util.ArrayDeque<>();
    private static final java.util.ArrayDeque<RectF> rectPool = new java.util.ArrayDeque<>();

    /**
     * An identity matrix from the pool; give it back with recycleMatrix.
     */
    public static Matrix obtainMatrix() {
        Matrix matrix = matrixPool.poll();
        if (matrix == null) {
            return new Matrix();
        }
        // A pooled matrix still holds whatever transform it had when recycled, so reset is needed
        // to honour the identity contract.
        matrix.reset();
        return matrix;
    }

    public static Matrix obtainMatrixCopy(Matrix source) {
        Matrix matrix = obtainMatrix();
        matrix.set(source);
        return matrix;
    }

    /**
     * The caller must stop using the matrix after this; recycling the same object twice would let
     * two later obtain calls share it, and ArrayDeque rejects null with a NullPointerException.
     */
    public static void recycleMatrix(Matrix matrix) {
        matrixPool.offer(matrix);
    }

    /**
     * A rect (0, 0, width, height) from the pool; give it back with recycleRect.
     */
    public static RectF obtainRect(float width, float height) {
        RectF rect = rectPool.poll();
        if (rect == null) {
            rect = new RectF();
        }
        // Overwrites all four bounds, so a reused rect keeps nothing from its previous user.
        rect.set(0, 0, width, height);
        return rect;
    }

    public static void recycleRect(RectF rect) {
        rectPool.offer(rect);
    }

    /**
     * The x and y scale of the matrix, allowing for rotation.
     */
    public static float[] getScaleValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Each scale is the length of a basis column, which ignores rotation: a 90-degree rotation
        // with scale 2 stores MSCALE_X 0 and MSKEW_Y 2, and hypot(0, 2) gives 2.
        return new float[]{(float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]),
                (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y])};
    }

    public static float[] midpoint(float x0, float y0, float x1, float y1) {
        return new float[]{(x0 + x1) / 2, (y0 + y1) / 2};
    }

}
