package com.galbevio.emoji;

import android.view.ViewGroup;
import android.widget.ImageView;

/** The ImageView an image goes into, with the size it should be decoded for (0 = unknown). */
public final class ImageViewTarget {
    private final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    public int getWidth() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return view.getWidth() > 0 ? view.getWidth() : params != null && params.width > 0 ? params.width : 0;
    }

    public int getHeight() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return view.getHeight() > 0 ? view.getHeight() : params != null && params.height > 0 ? params.height : 0;
    }
}
