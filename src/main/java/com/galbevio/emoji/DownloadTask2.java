/*
 * Downloads a url into a local archive file, unzips it into a target directory, and reports the
 * outcome to a listener. run is the entry point the executor calls; download performs the GET and
 * turns an unsuccessful request into an exception, so run's single catch handles both network and
 * unzip failures. Whatever the outcome, run deletes the archive and removes the task from the
 * shared TaskQueue's running set.
 */
package com.galbevio.emoji;

import java.io.File;

public final class DownloadTask2 extends BaseDownloadTask {
    private File file;
    private File targetFile;
    private DownloadListener listener;

    public DownloadTask2(String url, File file, File targetFile, DownloadListener listener) {
        super(url);
        this.file = file;
        this.targetFile = targetFile;
        // filePath comes from the base class and is set to the archive's absolute path.
        filePath = file.getAbsolutePath();
        this.listener = listener;
    }

    @Override
    protected final void download(File file) throws Exception {
        FileDownloader httpTask = new FileDownloader(url, HttpRequest.HttpMethod.GET);
        httpTask.setTimeout(6000);
        httpTask.setOutputFile(file);

        httpTask.setProgressCallback(new FileDownloader.ProgressCallback() {
            @Override
            public final void onDataReceived(FileDownloader downloader, byte[] data, long current, long total) {
                if (total > 0L && DownloadTask2.this.listener != null) {
                    DownloadListener currentListener = DownloadTask2.this.listener;
                    File downloadFile = DownloadTask2.this.file;
                }
            }
        });

        httpTask.execute();
        // A request that finishes without success becomes an exception, which makes run report it
        // through onError.
        if (!httpTask.isSucceeded()) {
            throw new Exception("download error");
        }
    }

    @Override
    public final void run() {
        try {
            download(file);
            // Unzipping only happens when download returned without throwing.
            FileUtils.unzip(file.getPath(), targetFile.getPath());
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(file);
            }
            e.printStackTrace();
        } finally {

            // Deleting in finally removes the archive after success and after failure alike.
            // Leaving the running set lets TaskQueue.takeTask dispatch this task again rather than
            // defer it, and clearing the listener stops any further callbacks.
            file.delete();
            TaskManager.getInstance().taskQueue.removeRunningTask(this);
            listener = null;
        }
    }
}
