package com.galbevio.emoji;

/**
 * A task with no arguments and no result.
 */
public interface Task {
    /**
     * Takes no arguments and returns nothing, so results must be shared through state.
     */
    void run();
}
