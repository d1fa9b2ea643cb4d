package com.galbevio.emoji;

/**
 * Delivers onProgress on callbackHandler. The counts are captured when posted, so later changes in
 * the manager do not alter this report.
 */
final class ProgressRunnable implements Runnable {

    final AccessibilityTaskManager manager;
    final int processed;
    final int total;
    final String message;

    ProgressRunnable(AccessibilityTaskManager manager, int processed, int total, String pkgName) {
        this.manager = manager;
        this.processed = processed;
        this.total = total;
        this.message = pkgName;
    }

    @Override
    public final void run() {
        if (this.manager.listener != null) {
            try {
                this.manager.listener.onProgress(this.processed, this.total, this.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
