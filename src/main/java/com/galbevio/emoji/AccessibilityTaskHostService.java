package com.galbevio.emoji;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/** Serves AccessibilityTaskService: each call is run on AccessibilityTaskManager's main handler. */
public final class AccessibilityTaskHostService extends Service {

    private final AccessibilityTaskService.AccessibilityTaskStub binder = new AccessibilityTaskService.AccessibilityTaskStub() {
        @Override
        public void startProcessing(int mode, List<String> packages, int timeoutSeconds, AccessibilityProcessListener listener) {
            AccessibilityTaskManager manager = AccessibilityTaskManager.SingletonHolder.getInstance();
            manager.mainHandler.post(new StartRunnable(manager, listener, mode, packages, timeoutSeconds));
        }

        @Override
        public void stopTasks() {
            AccessibilityTaskManager manager = AccessibilityTaskManager.SingletonHolder.getInstance();
            manager.mainHandler.post(new CancelRunnable(manager));
        }

        @Override
        public void startManualTask(final int taskId, final String pkgName, final int timeout, final ManualAccessibilityListener listener) {
            final AccessibilityTaskManager manager = AccessibilityTaskManager.SingletonHolder.getInstance();
            manager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Task ids follow the modes of StartRunnable: 1 opens the page, 2 clears the cache.
                    AccessibilityTask task = taskId == 1 ? new SettingsNavigationTask() : new ClearCacheTask();
                    task.setTimeout(timeout);
                    manager.currentTask = task;
                    task.start(pkgName, new ManualTaskCallback(manager, listener));
                }
            });
        }

        @Override
        public void release() {
            stopTasks();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
