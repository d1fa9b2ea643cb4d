/*
 * Keeps one shared registry of downloads keyed by absolute file path, plus a cached thread pool to
 * run them. getInstance creates the singleton lazily, with double-checked locking on a volatile
 * field. The tasks and futures maps are kept in step, and removeTask drops the path from both. If
 * the pool rejects a DownloadTask, its file is deleted unless the task has finished, and its path
 * is removed.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DownloadManager2 {

    private static volatile DownloadManager2 instance;
    public final ThreadPoolExecutor executor;
    public HashMap<String, DownloadTask> tasks;
    public HashMap<String, FutureTask<?>> futures;

    private DownloadManager2() {
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor1) {
                if (r instanceof DownloadTask) {
                    DownloadTask task = (DownloadTask) r;
                    task.deleteFile();
                    DownloadManager2.this.removeTask(task.getPath());
                }
            }
        });
        tasks = new HashMap<>();
        futures = new HashMap<>();
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public final void removeTask(String path) {
        tasks.remove(path);
        futures.remove(path);
    }

    public final boolean hasTask(String path) {
        // A path counts as pending only while tasks maps it to a non-null task. The futures map is
        // not consulted.
        return tasks.get(path) != null;
    }
}
