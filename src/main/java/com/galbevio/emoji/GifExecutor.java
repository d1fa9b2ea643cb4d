/*
 * Runs commands, such as load-more requests, on one fixed pool created when the class loads. The
 * pool has the processor count plus ten threads, for example 18 on eight processors.
 */
package com.galbevio.emoji;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GifExecutor {
    private static final int poolSize;
    private static ExecutorService executor;

    static {
        poolSize = Runtime.getRuntime().availableProcessors() + 10;
        executor = Executors.newFixedThreadPool(poolSize);
    }

    public static void execute(Runnable command) {
        executor.execute(command);
    }
}
