package com.galbevio.emoji;

import java.util.concurrent.Executor;

/**
 * Runs each task directly on the calling thread.
 */
public final class DirectExecutor implements Executor {
    /**
     * Runs the command on the caller's thread before returning. Exceptions from it reach the
     * caller.
     */
    @Override
    public final void execute(final Runnable command) {
        command.run();
    }
}
