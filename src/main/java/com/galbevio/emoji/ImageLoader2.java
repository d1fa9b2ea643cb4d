/*
 * Keeps one lazily created loader that holds the shared DownloadManager2. It also defines a
 * Runnable that passes a file and its view to a GifDownloadCallback's onComplete, so the
 * completion can be scheduled as a task.
 */
package com.galbevio.emoji;

import android.view.View;

import java.io.File;

public final class ImageLoader2 {
    private static volatile ImageLoader2 instance;
    public DownloadManager2 resourceLoader;

    private ImageLoader2() {
        // Initialize with resource loader instance
        this.resourceLoader = DownloadManager2.getInstance();
    }

    // Singleton
    public static ImageLoader2 getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second null check inside the lock stops two threads from both
        // constructing it.
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    public static final class CompletionPost implements Runnable {
        final GifDownloadTask.GifDownloadCallback callback;
        final File file;
        final View view;
        final ImageLoader2 imageLoader;

        public CompletionPost(ImageLoader2 imageLoader, GifDownloadTask.GifDownloadCallback callback, File file, View view) {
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
}
