/*
 * Downloads one GIF into its cache file and reports the outcome for one view. The constructor
 * installs a listener that turns byte counts into a fraction and posts it to the main handler. run
 * posts onComplete after a successful download. On any exception it deletes the file and posts
 * onFailed instead. In every case the finally block clears running and removes the path from the
 * loader's task registry.
 */
package com.galbevio.emoji;

import android.view.View;

import java.io.File;

public final class GifDownloadTask extends DownloadTask {
    GifDownloadCallback callback;
    View view;

    public GifDownloadTask(String u, File f,View v, GifDownloadCallback c) {
        super(u, f);
        callback = c;
        view = v;
        ProgressListener l = new DownloadTask.ProgressListener() {
            @Override
            public final void onProgress(long downloaded, long total) {
                // For example, 300 of 1200 bytes gives 0.25. total is always positive here,
                // because DownloadTask only calls the listener when the length is positive.
                final float progress = (float) downloaded / total;
                MainHandler.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onProgress(file,view,progress);
                    }
                });
            }
        };
        if (listener == null) {
            listener = l;
        }
    }

    @Override
    public final void run() {
        try {
            running = true;
            download();
            finished = true;
            MainHandler.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onComplete(file,view);
                }
            });
        } catch (Exception e) {
            running = false;
            deleteFile();
            MainHandler.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onFailed(view);
                }
            });
        } finally {
            running = false;
            ImageLoader2.getInstance().resourceLoader.removeTask(path);
        }
    }

    public interface GifDownloadCallback {

        void onFailed(View view);

        void onComplete(File file, View view);

        void onProgress(File file, View view, float progress);
    }
}
