package com.galbevio.emoji;

import android.view.View;

import java.io.File;

/**
 * Carries the callback, file and view so that onComplete can be posted and run later.
 */
public final class ImageLoader2$1 implements Runnable {
    final GifDownloadTask.GifDownloadCallback callback;
    final File file;
    final View view;
    final ImageLoader2 imageLoader;

    public ImageLoader2$1(ImageLoader2 imageLoader, GifDownloadTask.GifDownloadCallback callback, File file, View view) {
        this.imageLoader = imageLoader;
        this.callback = callback;
        this.file = file;
        this.view = view;
    }

    @Override
     public final void run() {
        this.callback.onComplete(this.file, this.view);
    }
}
