/*
 * Decodes an image from a Uri on a background thread, applies its orientation, and reports to a
 * LoadCallback on the UI thread. loadBitmap wraps either the decoded bitmap with its sample size
 * or the thrown exception in a LoadResult. onPostExecute calls onSuccess when a bitmap is present
 * and onFailure otherwise, so an error result ends in onFailure.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

public final class ImageLoadTask extends AsyncTask {
    private final int maxWidth;
    private final int maxHeight;
    final Uri sourceUri;
    private LoadCallback callback;

    public ImageLoadTask(final LoadCallback callback, final Uri sourceUri) {
        this.sourceUri = sourceUri;
        this.callback = callback;
        final DisplayMetrics displayMetrics = AppContext.get().getResources().getDisplayMetrics();
        double scale = 1.0;
        if (displayMetrics.density > 1.0f) {
            scale = 1.0f / displayMetrics.density;
        }
        this.maxWidth = (int)(scale * displayMetrics.widthPixels);
        this.maxHeight = (int)(scale * displayMetrics.heightPixels);
    }

    /**
     * sampleSize is 0 unless passed explicitly.
     */
    public static final class LoadResult {
        public final Uri uri;
        public final Bitmap bitmap;
        public int rotation;
        public final int sampleSize;
        public final Exception error;

        public LoadResult(final Uri uri, final Bitmap bitmap, final int rotation) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.rotation = rotation;
            this.sampleSize = 0;
            this.error = null;
        }

        private LoadResult(final Uri uri, final Bitmap bitmap, final int rotation, final int sampleSize) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
            this.error = null;
        }

        /**
         * Error form: bitmap is null, and rotation and sampleSize are 0.
         */
        LoadResult(final Uri uri, final Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.rotation = 0;
            this.sampleSize = 0;
            this.error = error;
        }
    }

    public interface LoadCallback {
        void onSuccess(final LoadResult result);

        void onFailure();
    }

    /**
     * Cancellation is checked both before and after the decode, so a task cancelled mid-decode
     * returns null and delivers nothing. The result keeps rotation 0 alongside the
     * orientation-applied bitmap.
     */
    private LoadResult loadBitmap() {
        try {
            if (!this.isCancelled()) {
                final BitmapUtils.SampledBitmap decoded = BitmapUtils.decodeSampledBitmap(AppContext.get(), this.sourceUri);
                if (!this.isCancelled()) {
                    return new LoadResult(this.sourceUri, BitmapUtils.applyOrientation(decoded.bitmap, AppContext.get(), this.sourceUri), 0, decoded.sampleSize);
                }
            }
            return null;
        }
        catch (Exception ex) {
            // An exception becomes a result with a null bitmap, which onPostExecute routes to
            // onFailure.
            return new LoadResult(this.sourceUri, ex);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        return this.loadBitmap();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        // A null result means the task was cancelled, and no callback runs.
        final LoadResult loadResult = (LoadResult)o;
        if (loadResult != null) {
            if (this.callback != null) {
                if (loadResult.bitmap != null) {
                    this.callback.onSuccess(loadResult);
                }
                else {
                    this.callback.onFailure();
                }
            }
            else if (loadResult.bitmap != null) {
                // With no callback to take the bitmap, it is recycled here.
                loadResult.bitmap.recycle();
            }
        }
    }
}
