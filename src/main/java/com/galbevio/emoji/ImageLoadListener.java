package com.galbevio.emoji;

/**
 * Hears the end of an image load on the main thread. Returning true means the listener handled
 * it, so the loader leaves the view alone.
 */
public interface ImageLoadListener {
    boolean onLoadFailed(ImageLoadException e);

    /** resource is a Bitmap for asBitmap() requests and a Drawable otherwise. */
    boolean onResourceReady(Object resource);
}
