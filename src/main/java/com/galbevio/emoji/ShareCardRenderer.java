package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws the background of a theme's share card.
 */
public final class ShareCardRenderer {

    public static final class ShareCardOptions {
        public int width;
        public int height;
        public int cornerRadius;
        /** 1: rounded corners of cornerRadius; otherwise square corners. */
        public int type;
    }

    private ShareCardRenderer() {
    }

    /** A new, drawable card of the options' size filled with picture. */
    public static Bitmap render(Context context, Bitmap picture, ShareCardOptions options) {
        Bitmap card = Bitmap.createBitmap(options.width, options.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = options.type == 1 ? options.cornerRadius : 0f;
        canvas.drawRoundRect(new RectF(0, 0, options.width, options.height), radius, radius, paint);
        return card;
    }
}
