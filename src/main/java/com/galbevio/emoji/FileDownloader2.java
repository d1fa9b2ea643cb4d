/*
 * Downloads a URL into the app cache directory and reports the outcome through a DownloadListener.
 * The constructor derives a cache path from the URL's last path segment. If a non-empty file
 * already exists there, load treats it as downloaded and calls onLoaded at once. Otherwise it
 * starts a DownloadTask that copies the response body to that path on a background thread and
 * calls onError or onLoaded from onPostExecute. The failed and downloaded fields are shared
 * between the object and its task.
 */
package com.galbevio.emoji;

import android.os.AsyncTask;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloader2 {
    public String url;
    public DownloadListener downloadListener;
    public boolean downloaded = false;
    /**
     * Set only by the String constructor.
     */
    String cachePath;
    DownloadTask downloadTask;
    /**
     * Timeouts are in seconds; the task multiplies them by 1000, so 5 and 30 become 5000 and 30000
     * milliseconds.
     */
    int connectTimeoutSeconds = 5;
    int readTimeoutSeconds = 30;
    /**
     * Reset in onPreExecute and set on a failed copy. onPostExecute reads this field in place of
     * the task's Boolean result.
     */
    boolean failed = false;

    public FileDownloader2() {
    }

    public FileDownloader2(String str) {
        url = str;
        // Uses the text after the last slash, so "a/b/clip.mp4" becomes "clip.mp4" in the cache
        // directory. For "a/b/", split drops the trailing empty string and the name is "b".
        cachePath = AdManager.getInstance().context.getCacheDir() + File.separator + str.split("/")[str.split("/").length - 1];
    }

    public final void load() {
        File file = new File(cachePath);
        // An empty file counts as absent, so a zero-length leftover is fetched again.
        if (!file.exists() || file.length() == 0) {
            downloaded = false;
            downloadTask = new DownloadTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // From API 11 the task runs on AsyncTask's shared thread pool rather than the
                // default executor.
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, cachePath);
            } else {
                downloadTask.execute(url, cachePath);
            }
        } else {
            if (!file.canRead()) {
                file.setReadable(true);
            }
            // If the file stays unreadable, no callback fires and downloaded keeps its previous
            // value.
            if (file.canRead()) {
                downloaded = true;
                if (downloadListener != null) {
                    downloadListener.onLoaded();
                }
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public abstract static class DownloadListener {
        public abstract void onError();

        public abstract void onLoaded();
    }

    final class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected final Boolean doInBackground(String... params) {
            String sourceUrl = params[0];
            String targetPath = params[1];
            // If the target already exists and is not empty, nothing is fetched and the task
            // reports success.
            if (!new File(targetPath).exists() || new File(targetPath).length() == 0) {
                InputStream inputStream = null;
                BufferedInputStream bufferedInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(sourceUrl).openConnection());
                    connection.setConnectTimeout(connectTimeoutSeconds * 1000);
                    connection.setReadTimeout(readTimeoutSeconds * 1000);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    // Reads and writes in 5120-byte chunks until read returns -1 at end of stream.
                    bufferedInputStream = new BufferedInputStream(inputStream, 5120);
                    fileOutputStream = new FileOutputStream(targetPath);
                    byte[] buffer = new byte[5120];
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    // Streams are closed in reverse order of opening. closeQuietly skips nulls, so
                    // a failure before a stream was opened is handled too.
                    failed = true;
                    closeQuietly(fileOutputStream);
                    closeQuietly(bufferedInputStream);
                    closeQuietly(inputStream);
                    // a partial file would otherwise be taken as a finished download later
                    new File(targetPath).delete();
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (failed) {
                if (downloadListener != null) {
                    downloadListener.onError();
                }
                return;
            }
            downloaded = true;
            if (downloadListener != null) {
                downloadListener.onLoaded();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            failed = false;
        }
    }
}
