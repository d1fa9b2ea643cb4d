// Stand-in for display.io SDK 2.0 (its media cache loader, flattened into this package as MediaDownloader):
// fetches a media file on a worker thread and reports on the main thread.
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public final class MediaDownloader {
    public interface DownloadListener {
        void onError();

        void onLoaded();
    }

    private final String url;
    public DownloadListener downloadListener;

    public MediaDownloader(String url) {
        this.url = url;
    }

    public void load() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded;
                try (InputStream in = new URL(url).openStream()) {
                    byte[] buffer = new byte[8192];
                    while (in.read(buffer) != -1) {
                        // read to the end, as the SDK's cache does
                    }
                    loaded = true;
                } catch (Exception e) {
                    loaded = false;
                }
                final boolean ok = loaded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadListener != null) {
                            if (ok) {
                                downloadListener.onLoaded();
                            } else {
                                downloadListener.onError();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
