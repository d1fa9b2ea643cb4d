/*
 * Process-wide holder of the download machinery: executor, task queue, dispatcher, a single-thread
 * scheduler and cleanupTask. Only the scheduler is created here. executor, taskQueue and
 * dispatcher start as null and must be assigned before cleanupTask runs or any task finishes,
 * because both read taskQueue.
 */
package com.galbevio.emoji;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskManager {
    public ExecutorService executor;
    public TaskQueue taskQueue;
    public TaskDispatcher dispatcher;
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private static volatile TaskManager instance;

    // 定时任务：把等待已超过时限的任务移入待执行队列
    public Runnable cleanupTask = new Runnable() {
        @Override
        public final void run() {
            taskQueue.requeueStaleTasks();
        }
    };

    public static TaskManager getInstance() {
        if (instance == null) {
            // Double-checked locking; the volatile field makes the instance created here visible
            // to other threads.
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    private TaskManager() {
    }
}
