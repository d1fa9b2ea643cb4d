/*
 * Holds two process-wide executors, built once at class load: a thread pool for background work
 * and a single-thread scheduler for delayed work.
 */
package com.galbevio.emoji;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executors for background and delayed tasks.
 *
 */
public final class TaskExecutors {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives a maximum pool size of 9.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Unbounded queue, so execute never rejects a task for lack of space.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private static final Executor threadPool;
    private static final ScheduledExecutorService scheduler;

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0,
                MAX_POOL_SIZE,
                30L,
                TimeUnit.SECONDS,
                taskQueue);
        // Idle threads end after the 30-second keep-alive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPool = threadPoolExecutor;
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void executeDelayed(Runnable runnable, int millis) {
        // Every delayed task runs on the one scheduler thread, so a long task holds back the tasks
        // due after it.
        scheduler.schedule(runnable, millis, TimeUnit.MILLISECONDS);
    }
}
