/*
 * Pairs a view with a background drawable and a color, and offers one shared placeholder drawable.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewState {
    public View view;
    public Drawable background;
    public int color;
    private static Drawable placeholderDrawable;
    public ViewState(View view) {
        this.view = view;
    }

    public static Drawable getPlaceholderDrawable() {
        // Built on first call as a 4x4 fully transparent bitmap and reused by every caller, with
        // no synchronization.
        if (placeholderDrawable == null) {
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0);
            placeholderDrawable = new BitmapDrawable(bitmap);
        }
        return placeholderDrawable;
    }
}
