package com.galbevio.emoji;

import android.os.RemoteException;

/**
 * Callback for a single manual task. It forwards the result to a ManualAccessibilityListener and
 * leaves the manager's running flag and queue alone.
 */
public final class ManualTaskCallback implements AccessibilityTask.TaskCallback {

    final AccessibilityTaskManager manager;
    final ManualAccessibilityListener listener;

    public ManualTaskCallback(AccessibilityTaskManager manager, ManualAccessibilityListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSucceeded() {
        // Drops pending main-thread messages, so no queued next-package step runs afterwards.
        this.manager.mainHandler.removeCallbacksAndMessages(null);
        if (this.listener != null) {
            try {
                this.listener.onSucceeded();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // currentTask is cleared even if the listener call failed.
        this.manager.currentTask = null;
    }

    @Override
    public final void onFailed(int code, String failMsg) {
        this.manager.mainHandler.removeCallbacksAndMessages(null);
        if (this.listener != null) {
            try {
                this.listener.onFailed(code, failMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        this.manager.currentTask = null;
    }
}
