/*
 * Base class for runnable downloads, each of which fetches one URL with HTTP GET into one local
 * file. A subclass's run calls download. That method buffers the whole response in memory through
 * readStream, reports progress to an optional listener, and then replaces any file at path with
 * the bytes. The finished and running flags are volatile so other threads can read them. Two tasks
 * are equal when their paths are equal, which matches the path-keyed registry.
 */
package com.galbevio.emoji;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public abstract class DownloadTask implements Runnable {

    interface ProgressListener {

        void onProgress(long downloaded, long total);
    }

    ProgressListener listener;

    private long totalBytes;

    private long downloadedBytes;

    public volatile boolean finished = false;

    public volatile boolean running = false;

    protected String url;

    protected File file;

    protected String path;

    /**
     * When f is null, path stays null, and download later fails at once with an IOException.
     */
    public DownloadTask(String u, File f) {
        url = u;
        file = f;
        if (f != null)
            path = f.getAbsolutePath();
    }

    private byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                downloadedBytes += len;
                outStream.write(buffer, 0, len);
                // Progress is reported only when the server gave a positive length, since
                // getContentLength returns -1 when the length is unknown, and only while the task
                // is running. For example, 512 of 2048 bytes gives onProgress(512, 2048).
                if (listener != null && totalBytes > 0 && running) {
                    listener.onProgress(downloadedBytes, totalBytes);
                }
            }
        } finally {
            inputStream.close();
        }
        outStream.close();
        return outStream.toByteArray();
    }

    public final boolean deleteFile() {
        // A finished download is never removed. The method returns true only when an existing file
        // was actually deleted.
        if (finished)
            return false;

        if (file != null && file.exists())
            return file.delete();

        return false;
    }

    public final String getPath() {
        return path;
    }

    protected final void download() throws IOException {
        if (path == null) {
            throw new IOException("Download file is null.");
        }
        URL url = new URL(this.url);
        HttpURLConnection conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        conn.setRequestMethod("GET");
        conn.setConnectTimeout(6000);

        try {
            if (conn.getResponseCode() == 200) {
                totalBytes = conn.getContentLength();
                // The count is reset before reading, so a repeated run starts again from zero.
                downloadedBytes = 0;
                InputStream inputStream = conn.getInputStream();
                byte[] data = readStream(inputStream);
                file = new File(path);
                if (file.exists()) {
                    file.delete();
                    file = new File(path);
                }
                FileOutputStream outStream = new FileOutputStream(file);
                try {
                    outStream.write(data);
                } finally {
                    outStream.close();
                }
            } else {
                // Any status other than 200 ends as a FileNotFoundException, and disconnect still
                // runs.
                throw new FileNotFoundException("File not found.");
            }
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DownloadTask th = (DownloadTask) o;
        return (path != null ? path.equals(th.path) : th.path == null);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
