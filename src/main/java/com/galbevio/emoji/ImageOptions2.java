package com.galbevio.emoji;

import android.graphics.drawable.Drawable;

/** How ImageFetcher shows an image: caching, placeholder, scaling and a fade-in. */
public final class ImageOptions2 {
    public final boolean cacheable;
    public final Drawable placeholder;
    public final ImageScaleTypes scaleType;
    public final boolean crossFade;

    ImageOptions2(Builder builder) {
        cacheable = builder.cacheable;
        placeholder = builder.placeholder;
        scaleType = builder.scaleType;
        crossFade = builder.crossFade;
    }

    public static final class Builder {
        public boolean cacheable;
        public Drawable placeholder;
        public ImageScaleTypes scaleType = ImageScaleTypes.POWER_OF_2;
        public boolean crossFade;

        public ImageOptions2 build() {
            return new ImageOptions2(this);
        }
    }
}
