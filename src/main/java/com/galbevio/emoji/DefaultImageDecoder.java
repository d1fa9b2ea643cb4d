package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes image data for a target size (0 = full size): subsamples by powers of two while the
 * image stays at least as large as the target; EXACT then scales it down to fit.
 */
public final class DefaultImageDecoder {
    private final boolean writeLogs;

    public DefaultImageDecoder(boolean writeLogs) {
        this.writeLogs = writeLogs;
    }

    /** Reads the whole stream and closes it. */
    public byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** An animated drawable of a GIF (API 28+); null where it cannot be animated. */
    public Drawable decodeAnimated(byte[] data) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
        return drawable instanceof Animatable ? drawable : null;
    }

    public Bitmap decode(byte[] data, int width, int height, ImageScaleTypes scaleType) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image (" + data.length + " bytes)");
        }
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("decoding failed");
        }
        if (scaleType == ImageScaleTypes.EXACT && width > 0 && height > 0
                && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        if (writeLogs) {
            ImageLoaderLog.debug("decoded " + bitmap.getWidth() + "x" + bitmap.getHeight() + " with sample " + sample);
        }
        return bitmap;
    }
}
