/*
 * Runs an endless loop that moves tasks from TaskQueue to an executor. takeTask blocks until a
 * task is pending, and it returns null when that task is already running or the wait was
 * interrupted. Those nulls are skipped. The loop never returns, so it needs a thread of its own.
 */
package com.galbevio.emoji;

import java.util.concurrent.ExecutorService;

public final class TaskDispatcher implements Runnable {

    private TaskQueue queue;

    private ExecutorService executor;

    public TaskDispatcher(ExecutorService executorService, TaskQueue taskQueue) {
        queue = taskQueue;
        executor = executorService;
    }

    @Override
    public final void run() {
        while (true) {
            BaseDownloadTask task = queue.takeTask();
            if (task != null) {
                executor.execute(task);
            }
        }
    }
}
