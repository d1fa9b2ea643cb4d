package com.galbevio.emoji;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A {@link Future} that has listeners.
 */
public interface ListenableFuture<E> extends Future<E> {
    /**
     * The listener runs on the given executor after this future completes.
     */
    void addListener(Runnable listener, Executor executor);
}
