/*
 * Crops an image on a background thread and hands the result back to a crop view on the UI thread.
 * A task is built either from an in-memory bitmap or from a source Uri with decode bounds.
 * doInBackground runs cropAndSave, which crops with the given corner points, rotation and flip,
 * resizes the crop, and wraps either the outcome or any exception in a CropResult. onPostExecute
 * delivers that result to the CropConfig only if the task was not cancelled and the view can still
 * be reached.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class ImageCropTask extends AsyncTask {
    /**
     * Held weakly: once the view is collected, get() returns null, delivery is skipped and the
     * bitmap is recycled.
     */
    private final WeakReference<CropConfig> cropViewRef;
    private final Bitmap sourceBitmap;
    private final Uri sourceUri;
    /**
     * Captured at construction, so the background work never reads the view.
     */
    private final Context context;
    private final float[] cropPoints;
    private final int rotation;
    private final int outWidth;
    private final int outHeight;
    private final int reqWidth;
    private final int reqHeight;
    private final boolean flipEnabled;
    private final Uri outputUri;
    private final Bitmap.CompressFormat outputFormat;
    private final int outputQuality;
    private final int sampleSize;
    private final int maxWidth;
    private final int maxHeight;

    /**
     * Bitmap source: sourceUri stays null, which sends cropAndSave down the in-memory branch. The
     * decode bounds are zero because nothing is decoded.
     */
    ImageCropTask(final CropConfig cropView, final Bitmap sourceBitmap, final float[] cropPoints, final int rotation, final boolean flipEnabled, final int outWidth, final int outHeight, final int sampleSize) {
        this.cropViewRef = new WeakReference<CropConfig>(cropView);
        this.context = cropView.getContext();
        this.sourceBitmap = sourceBitmap;
        this.cropPoints = cropPoints;
        this.sourceUri = null;
        this.rotation = rotation;
        this.flipEnabled = flipEnabled;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.reqWidth = 0;
        this.reqHeight = 0;
        this.sampleSize = sampleSize;
        this.outputUri = null;
        this.outputFormat = null;
        this.outputQuality = 0;
        this.maxWidth = 0;
        this.maxHeight = 0;
    }

    /**
     * Uri source: sourceBitmap is null and the image is decoded from sourceUri, with maxWidth and
     * maxHeight passed to the decode-and-crop step.
     */
    ImageCropTask(final CropConfig cropView, final Uri sourceUri, final float[] cropPoints, final int rotation, final int maxWidth, final int maxHeight, final boolean flipEnabled, final int outWidth, final int outHeight, final int sampleSize) {
        this.cropViewRef = new WeakReference<CropConfig>(cropView);
        this.context = cropView.getContext();
        this.sourceBitmap = null;
        this.sourceUri = sourceUri;
        this.cropPoints = cropPoints;
        this.rotation = rotation;
        this.flipEnabled = flipEnabled;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.reqWidth = 0;
        this.reqHeight = 0;
        this.sampleSize = sampleSize;
        this.outputUri = null;
        this.outputFormat = null;
        this.outputQuality = 0;
    }

    /**
     * Carries one of three outcomes: a bitmap, a written Uri, or an error. sampleSize reports the
     * decode subsampling and is 1 for errors.
     */
    static final class CropResult {
        public final Bitmap bitmap;
        public final Uri uri;
        final Exception error;
        final boolean savedToFile;
        final int sampleSize;

        CropResult(final Bitmap bitmap, final int sampleSize) {
            this.bitmap = bitmap;
            this.uri = null;
            this.error = null;
            this.savedToFile = false;
            this.sampleSize = sampleSize;
        }

        CropResult(final Uri uri, final int sampleSize) {
            this.bitmap = null;
            this.uri = uri;
            this.error = null;
            this.savedToFile = true;
            this.sampleSize = sampleSize;
        }

        /**
         * savedToFile here records whether an output target was set, so an error result still
         * tells which kind of destination was meant.
         */
        CropResult(final Exception error, final boolean savedToFile) {
            this.bitmap = null;
            this.uri = null;
            this.error = error;
            this.savedToFile = savedToFile;
            this.sampleSize = 1;
        }
    }

    /**
     * Runs on the worker thread. It returns null if the task was cancelled before starting, and
     * onPostExecute then does nothing. A Uri source takes precedence over a bitmap source.
     */
    private CropResult cropAndSave() {
        try {
            if (!this.isCancelled()) {
                BitmapUtils.SampledBitmap cropped;
                if (this.sourceUri != null) {
                    cropped = BitmapUtils.cropBitmapFromUri(this.context, this.sourceUri, this.cropPoints, this.rotation, this.maxWidth, this.maxHeight, this.flipEnabled, this.outWidth, this.outHeight, this.reqWidth, this.reqHeight);
                }
                else {
                    if (this.sourceBitmap == null) {
                        // Neither source is present, so the result is empty with no error, and the
                        // listener sees a null bitmap rather than an exception.
                        return new CropResult((Bitmap)null, 1);
                    }
                    cropped = BitmapUtils.cropBitmap(this.sourceBitmap, this.cropPoints, this.rotation, this.flipEnabled, this.outWidth, this.outHeight);
                }
                // The crop step's own sampleSize is the one reported; this task's sampleSize is
                // only an input to the resize.
                final Bitmap bitmap = BitmapUtils.resizeBitmap(cropped.bitmap, this.reqWidth, this.reqHeight, this.sampleSize);
                if (this.outputUri == null) {
                    return new CropResult(bitmap, cropped.sampleSize);
                }
                BitmapUtils.writeBitmapToUri(this.context, bitmap, this.outputUri, this.outputFormat, this.outputQuality);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return new CropResult(this.outputUri, cropped.sampleSize);
            }
            return null;
        }
        catch (Exception ex) {
            // Any failure is caught and returned as a result, so it reaches the listener instead
            // of being thrown on the worker thread.
            return new CropResult(ex, this.outputUri != null);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        return this.cropAndSave();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final CropResult cropResult = (CropResult)o;
        if (cropResult != null) {
            boolean delivered = false;
            if (!this.isCancelled()) {
                final CropConfig cropConfig = this.cropViewRef.get();
                if (cropConfig != null) {
                    delivered = true;
                    // Cleared first, so onCropFinished and the listener see the view with no task
                    // in progress.
                    cropConfig.cropTask = null;
                    cropConfig.onCropFinished();
                    if (cropConfig.cropListener != null) {
                        // The crop points, rect and rotation are read from the view now, at
                        // delivery, not taken from the values the task was started with.
                        cropConfig.cropListener.onCropImageComplete(cropConfig, new CropConfig.CropOutcome(cropResult.bitmap, cropResult.uri, cropResult.error, cropConfig.getCropPoints(), cropConfig.getCropRect(), cropConfig.getRotatedDegrees(), cropResult.sampleSize));
                    }
                }
            }
            // A bitmap that reached no view is released here.
            if (!delivered && cropResult.bitmap != null) {
                cropResult.bitmap.recycle();
            }
        }
    }
}
