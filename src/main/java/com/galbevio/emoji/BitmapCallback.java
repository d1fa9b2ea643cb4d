/*
 * Two-outcome callback for loading a bitmap: onLoaded receives the bitmap, while onFailure is
 * called with no arguments.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);

    void onFailure();
}
