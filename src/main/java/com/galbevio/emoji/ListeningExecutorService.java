package com.galbevio.emoji;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * An {@link ExecutorService} that can also return {@link ListenableFuture} instances.
 */
public interface ListeningExecutorService extends ExecutorService {
    <V> ListenableFuture<V> submitCallable(Callable<V> task);
    /**
     * Returns a ListenableFuture so callers can attach listeners rather than block.
     */
    ListenableFuture<?> submitTask(Runnable task);
}
