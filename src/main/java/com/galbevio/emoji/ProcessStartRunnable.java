package com.galbevio.emoji;

/**
 * Runs on callbackHandler. Listener exceptions are printed and dropped.
 */
final class ProcessStartRunnable implements Runnable {

    final AccessibilityTaskManager manager;

    ProcessStartRunnable(AccessibilityTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.listener != null) {
            try {
                this.manager.listener.onProcessStarted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
