package com.galbevio.emoji;

/**
 * Cancels the current task, then ends the run with code 1. If the task's own failure callback has
 * already stopped the run, stopWithError does nothing.
 */
public final class CancelRunnable implements Runnable {

    final AccessibilityTaskManager manager;

    public CancelRunnable(AccessibilityTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.currentTask != null) {
            this.manager.currentTask.cancel();
        }

        this.manager.stopWithError(1, "Canceled");
    }
}
