package com.galbevio.emoji;

import android.view.accessibility.AccessibilityEvent;

/**
 * Hands one event to the current task on the main thread. Events that arrive after the task is
 * cleared are dropped.
 */
final class AccessibilityEventRunnable implements Runnable {

    final AccessibilityTaskManager manager;
    final AccessibilityEvent event;

    AccessibilityEventRunnable(AccessibilityTaskManager manager, AccessibilityEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        if (this.manager.currentTask != null) {
            this.manager.currentTask.onEvent(this.event);
        }

    }
}
