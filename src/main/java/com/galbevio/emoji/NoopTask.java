package com.galbevio.emoji;

/**
 * A {@link Task} that does nothing.
 */
public final class NoopTask implements Task {
    /**
     * Returns at once. Useful wherever a Task is required but nothing should happen.
     */
    @Override
    public final void run() {
    }
}
