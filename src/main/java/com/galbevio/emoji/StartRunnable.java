package com.galbevio.emoji;

import android.os.Handler;

import java.util.List;

/**
 * Starts a processing run for one startProcessing request.
 */
public final class StartRunnable implements Runnable {

    final AccessibilityTaskManager manager;
    final Handler handler;
    final AccessibilityProcessListener listener;
    final int mode;
    final List packages;
    final int timeout;

    public StartRunnable(AccessibilityTaskManager manager, AccessibilityProcessListener listener, int mode, List packages, int timeout) {
        this.manager = manager;
        // handler is always null here, so IapUtils.ensureLooperHandler decides where callbacks run.
        this.handler = null;
        this.listener = listener;
        this.mode = mode;
        this.packages = packages;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        // A second start while running reports code 2 to the new listener and leaves the current
        // run untouched.
        if (!this.manager.running.compareAndSet(false, true)) {
            IapUtils.ensureLooperHandler(this.handler).post(new Runnable() {
                @Override
                public final void run() {
                    if (StartRunnable.this.listener != null) {
                        try {
                            StartRunnable.this.listener.onFinished(2, "already running:" + StartRunnable.this.mode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // The listener and handler are set before validation so stopWithError can report a
            // failure to them.
            this.manager.listener = this.listener;
            this.manager.callbackHandler = IapUtils.ensureLooperHandler(this.handler);
            // Mode 3 works on the whole device and needs no package list.
            if (this.mode != 3) {
                if (this.packages == null || this.packages.isEmpty()) {
                    // A null or empty list fails with code 3. stopWithError also sets running back
                    // to false.
                    this.manager.stopWithError(3, "toProcessList is empty");
                    return;
                }

                // Replaces any leftover queue. totalCount is fixed here, e.g. 4 packages give
                // progress 1/4 through 4/4.
                this.manager.pendingPackages.clear();
                this.manager.pendingPackages.addAll(this.packages);
                this.manager.totalCount = this.manager.pendingPackages.size();
                this.manager.processedCount = 0;
            }

            this.manager.timeoutSeconds = this.timeout;
            switch (this.mode) {
                case 1:
                    this.manager.currentTask = new SettingsNavigationTask();
                    this.manager.currentTask.setTimeout(this.timeout);
                    this.manager.notifyProcessStart();
                    this.manager.processNextPackage();
                    break;
                case 2:
                    this.manager.currentTask = new ClearCacheTask();
                    this.manager.currentTask.setTimeout(this.timeout);
                    this.manager.notifyProcessStart();
                    this.manager.processNextPackage();
                    break;
                case 3:
                    this.manager.currentTask = new OneTapClearTask();
                    this.manager.currentTask.setTimeout(this.timeout);
                    this.manager.notifyProcessStart();
                    // Starts only if nothing has stopped the run in the meantime.
                    if (this.manager.running.get()) {
                        Logger.logInfo("libDevice", "processOneTapClearCache");
                        // No package name is passed. ClearCacheCallback finishes or stops the run
                        // after this single pass.
                        this.manager.currentTask.start(null, new ClearCacheCallback(this.manager));
                    }
                    break;
            }

        }
    }
}
