/*
 * Crops a bitmap to the bounding box of four corner points and applies a caller-supplied transform
 * matrix. When a crop runs out of memory it tries again with the matrix scaled down. The result
 * also reports the sample size that worked. cropPoints must hold at least eight floats, read as
 * x,y pairs.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public final class BitmapCropper2 {
	/**
	 * sampleSize tells the caller how much the output was scaled down: 1, 2, 4 or 8.
	 */
	public static final class CropResult {
		public final Bitmap bitmap;
		final int sampleSize;

		CropResult(Bitmap croppedBitmap, int sampleSize) {
			this.bitmap = croppedBitmap;
			this.sampleSize = sampleSize;
		}
	}

	static final Rect tmpRect = new Rect();
	static final RectF srcRect = new RectF();
	static final RectF dstRect = new RectF();
	static final float[] srcPoints = new float[6];
	static final float[] dstPoints = new float[6];

	// Retries on OutOfMemoryError until the doubled sample size passes 8.
	public static CropResult cropBitmap(Bitmap src, float[] cropPoints, boolean flipped, int orientation, int scale, Matrix matrix) {
		int sampleSize = 1;
		Rect srcRect;
		while (true) {
			try {
				int srcW = src.getWidth();
				int srcH = src.getHeight();

				// Bounding box clamped to the bitmap. Example: points (10,20), (110,20),
				// (110,220), (10,220) on a 100x200 bitmap give left 10, top 20, right
				// min(100,110)=100 and bottom min(200,220)=200, a 90x180 region.
				int leftX = Math.round(Math.max(0.0F, Math.min(Math.min(Math.min(cropPoints[0], cropPoints[2]), cropPoints[4]), cropPoints[6])));
				int topY = Math.round(Math.max(0.0F, Math.min(Math.min(Math.min(cropPoints[1], cropPoints[3]), cropPoints[5]), cropPoints[7])));
				int rightX = Math.round(Math.min((float) srcW, Math.max(Math.max(Math.max(cropPoints[0], cropPoints[2]), cropPoints[4]), cropPoints[6])));
				int bottomY = Math.round(Math.min((float) srcH, Math.max(Math.max(Math.max(cropPoints[1], cropPoints[3]), cropPoints[5]), cropPoints[7])));
				srcRect = new Rect(leftX, topY, rightX, bottomY);

				// When flipped is set and orientation equals scale, the longer side is cut to
				// match the shorter one. In the example, 90x180 loses 90 from the bottom and
				// becomes 90x90.
				if (flipped && orientation == scale && srcRect.width() != srcRect.height()) {
					if (srcRect.height() > srcRect.width()) {
						srcRect.bottom -= srcRect.height() - srcRect.width();
					} else {
						srcRect.right -= srcRect.width() - srcRect.height();
					}
				}
				Matrix m = matrix;
				// The downscale goes onto a copy, so the caller's matrix is never modified across
				// retries.
				if (sampleSize > 1) {
					m = new Matrix(matrix);
					m.postScale(1.0F / sampleSize, 1.0F / sampleSize);
				}
				Bitmap dst = Bitmap.createBitmap(src, srcRect.left, srcRect.top, srcRect.width(), srcRect.height(), m, true);
				// Bitmap.createBitmap can return the source itself when nothing changes, so a copy
				// guarantees the caller gets a separate bitmap.
				if (dst == src) {
					dst = src.copy(src.getConfig(), false);
				}
				return new CropResult(dst, sampleSize);
			} catch (OutOfMemoryError e) {
				sampleSize *= 2;
				if (sampleSize > 8) {
					throw e;
				}
			}
		}
	}
}
