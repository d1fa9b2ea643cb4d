package com.galbevio.emoji;

import android.graphics.drawable.Drawable;

/** Options of an ImageRequest: placeholder, target size, corner rounding and disk caching. */
public final class ImageOptions {
    int placeholderId;
    Drawable placeholder;
    int width;
    int height;
    RoundedCornersTransform transform;
    boolean centerCrop;
    CacheStrategy cacheStrategy = CacheStrategy.ALL;

    public ImageOptions placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public ImageOptions placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    /** Decodes the image for this size instead of the view's size. */
    public ImageOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** centerCrop first crops the image to the target's aspect ratio, then transform runs. */
    public ImageOptions transform(RoundedCornersTransform transform, boolean centerCrop) {
        this.transform = transform;
        this.centerCrop = centerCrop;
        return this;
    }

    public ImageOptions cacheStrategy(CacheStrategy strategy) {
        cacheStrategy = strategy;
        return this;
    }
}
