package com.galbevio.emoji;

import java.io.File;

/**
 * A queued download of url: TaskQueue holds it, TaskDispatcher runs it. Tasks with the same url
 * and target file are the same task, so a second request for one does not queue it again.
 */
public abstract class BaseDownloadTask implements Runnable {
    protected final String url;
    protected String filePath;
    /** Told when download(File) has fetched the file. */
    protected Callback callback;
    /** When the task was last put into the queue, in ms. */
    public long queuedTime;

    protected BaseDownloadTask(String url) {
        this.url = url;
    }

    /** Fetches url into file; a failed download throws. */
    protected void download(File file) throws Exception {
        FileDownloader downloader = new FileDownloader(url, HttpRequest.HttpMethod.GET);
        downloader.setOutputFile(file);
        downloader.execute();
        if (!downloader.isSucceeded()) {
            throw new Exception("download error");
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseDownloadTask)) {
            return false;
        }
        BaseDownloadTask other = (BaseDownloadTask) o;
        return String.valueOf(url).equals(String.valueOf(other.url))
                && String.valueOf(filePath).equals(String.valueOf(other.filePath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode() * 31 + String.valueOf(filePath).hashCode();
    }
}
