/*
 * Downloads a url directly to a target path and reports the result to a listener held only through
 * a weak reference. run is called by the executor. When it finishes, successfully or not, run
 * removes the task from the shared queue's running set.
 */
package com.galbevio.emoji;

import java.io.File;
import java.lang.ref.WeakReference;

public final class FileTask extends BaseDownloadTask {
    private File file;
    /**
     * Because the reference is weak, once the listener has been collected both success and errors
     * are dropped silently.
     */
    private WeakReference<DownloadListener> listenerRef;

    public FileTask(String url, String targetPath, DownloadListener listener) {
        super(url);
        file = new File(targetPath);
        filePath = file.getAbsolutePath();
        listenerRef = new WeakReference<>(listener);

        callback = new Callback() {
            @Override
            public final void onSuccess() {
                File _file = file;
            }
        };
    }

    @Override
    public final void run() {
        try {
            download(file);
            if (listenerRef.get() != null) {
                listenerRef.get().onSuccess();
            }
        } catch (Exception e) {
            // The stack trace is printed only while a listener is still present.
            if (listenerRef.get() != null) {
                listenerRef.get().onError(file);
                e.printStackTrace();
            }
        } finally {
            // Running this in finally lets the queue dispatch the same task again later.
            TaskManager.getInstance().taskQueue.removeRunningTask(this);
        }
    }
}
