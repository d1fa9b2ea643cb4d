package com.galbevio.emoji;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools whose threads carry a name, so they can be told apart in traces.
 */
public final class ExecutorFactory {

    private ExecutorFactory() {
    }

    /** A pool that grows as needed and reuses idle threads named name-1, name-2, ... */
    public static ExecutorService createExecutor(final String name) {
        return Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + count.incrementAndGet());
            }
        });
    }
}
