/*
 * Moves download tasks through three collections. recentTasks is a small waiting area,
 * pendingTasks is the blocking queue the dispatcher takes from, and runningTasks holds tasks
 * handed to the executor until they remove themselves. addTask stamps a task and puts it in
 * recentTasks; requeueStaleTasks promotes tasks that have waited at least 300 ms to pendingTasks.
 * takeTask moves a pending task into runningTasks, or sends it back to recentTasks when it is
 * already running.
 */
package com.galbevio.emoji;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskQueue {
    private static TaskQueue instance;
    private BlockingQueue<BaseDownloadTask> pendingTasks = new LinkedBlockingQueue<>();
    private ConcurrentLinkedQueue<BaseDownloadTask> runningTasks = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<BaseDownloadTask> recentTasks = new ConcurrentLinkedQueue<>();

    private TaskQueue() {

    }

    public static synchronized TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    final synchronized void requeueStaleTasks() {
        Iterator<BaseDownloadTask> iterator = recentTasks.iterator();
        while (iterator.hasNext()) {
            BaseDownloadTask task = iterator.next();
            // Times are in milliseconds. For example, a task queued at t=1000 stays at t=1250 (250
            // ms) and moves at t=1300 (300 ms).
            if (System.currentTimeMillis() - task.queuedTime >= 300) {
                try {
                    pendingTasks.put(task);
                    iterator.remove();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized void addTask(BaseDownloadTask task) {
        // A task that is added again is taken out first, so it goes to the tail with a fresh
        // timestamp.
        if (recentTasks.contains(task)) {
            recentTasks.remove(task);
        }

        // A task that is already running is not added, and the caller gets no signal.
        if (!runningTasks.contains(task)) {
            task.queuedTime = System.currentTimeMillis();
            recentTasks.add(task);
            // When the eighth entry arrives the oldest one is discarded, so at most 7 remain: with
            // 7 waiting, one more add makes 8, and poll drops the head back to 7.
            if (recentTasks.size() >= 8) {
                recentTasks.poll();
            }
        }
    }

    final void removeRunningTask(BaseDownloadTask task) {
        runningTasks.remove(task);
    }

    public final BaseDownloadTask takeTask() {
        try {
            BaseDownloadTask task = pendingTasks.take();
            if (task != null) {
                // A running task is deferred: it is restamped and put back at the tail of
                // recentTasks, so it is retried about 300 ms later; null tells the dispatcher to
                // skip it.
                if (runningTasks.contains(task)) {
                    task.queuedTime = System.currentTimeMillis();
                    // This takes the same monitor as addTask and requeueStaleTasks, so its updates
                    // to recentTasks never interleave with theirs.
                    synchronized (this) {
                        recentTasks.remove(task);
                        recentTasks.add(task);
                        if (recentTasks.size() >= 8) {
                            recentTasks.poll();
                        }
                    }
                    return null;
                }
                runningTasks.add(task);
            }
            return task;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
