package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton that runs one accessibility job at a time over a queue of packages. It
 * reports to one listener through callbackHandler.
 */
@TargetApi(18)
public final class AccessibilityTaskManager {
    /**
     * True from a successful start until finishTask or stopWithError. compareAndSet ensures only
     * one of them delivers the final callback.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public AccessibilityTask currentTask;
    public Handler mainHandler;
    /**
     * The head is the package in progress. It is removed only when that package's callback fires.
     */
    final List<String> pendingPackages = new CopyOnWriteArrayList<>();
    volatile int processedCount = 0;
    volatile int totalCount;
    int timeoutSeconds = 5;
    AccessibilityProcessListener listener;
    Handler callbackHandler;
    private AccessibilityTaskManager() {
        this.mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                // Message 1 advances to the next package. It is sent after each package completes.
                if (message.what == 1) {
                    AccessibilityTaskManager.this.processNextPackage();
                }
                return true;
            }
        });
        AccessibilityHub.getHub()
                .registerListener(new AccessibilityHub.AccessibilityHubListener() {
                    @Override
                    public final void onAvailable() {
                        Logger.logInfo("libDevice", "Accessibility Available");
                    }

                    @Override
                    public final void onUnavailable(int code, String failMsg) {
                        Logger.logInfo("libDevice", "Accessibility unavailable");
                        // Losing accessibility ends any running job with code 4.
                        AccessibilityTaskManager.this.stopWithError(4, "Accessibility unavailable:" + failMsg + " code:" + code);

                    }

                    @Override
                    public final void onAccessibilityEvent(AccessibilityEvent event) {
                    if (event == null) return;
                    // Only window changes are forwarded to the running task.
                    if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
                        AccessibilityTaskManager.this.mainHandler.post(new AccessibilityEventRunnable(AccessibilityTaskManager.this, event));
                    }
                });

    }

    /**
     * Starts the head package without removing it. An empty queue completes the run. Does nothing
     * once the run has stopped.
     */
    void processNextPackage() {
        if (this.running.get()) {
            if (this.pendingPackages.isEmpty()) {
                this.finishTask();
            } else {
                String pgkName = this.pendingPackages.get(0);
                // processedCount numbers the package now starting from 1, e.g. 1/3 for the first
                // of three.
                ++this.processedCount;
                Logger.logInfo("libDevice", "processedCount：" + this.processedCount + "/" + this.totalCount + " pkgName :-----------------" + pgkName);
                this.currentTask.start(pgkName, new PackageTaskCallback(this, pgkName));
            }
        }
    }

    void dispatchProgress(int progress, int total, String pkgName) {
        if (this.running.get()) {
            this.callbackHandler.post(new ProgressRunnable(this, progress, total, pkgName));
        }
    }

    /**
     * Only the first stop or finish acts; later calls do nothing. Clearing main-thread messages
     * keeps a queued next-package step from running.
     */
    void stopWithError(int code, String msg) {
        if (this.running.compareAndSet(true, false)) {
            SettingLaunchpad.closeSettingsPage();
            this.mainHandler.removeCallbacksAndMessages(null);
            this.callbackHandler.post(new FinishRunnable(this, code, msg));
            this.currentTask = null;
        }

    }

    void notifyProcessStart() {
        if (this.running.get()) {
            this.callbackHandler.post(new ProcessStartRunnable(this));
        }
    }

    /**
     * Same shape as stopWithError, but reports onCleared instead of onFinished.
     */
    final void finishTask() {
        if (this.running.compareAndSet(true, false)) {
            SettingLaunchpad.closeSettingsPage();
            this.mainHandler.removeCallbacksAndMessages(null);
            this.callbackHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (AccessibilityTaskManager.this.listener != null) {
                        try {
                            AccessibilityTaskManager.this.listener.onCleared();
                            // The listener and handler are cleared only if onCleared did not
                            // throw.
                            AccessibilityTaskManager.this.callbackHandler = null;
                            AccessibilityTaskManager.this.listener = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            this.currentTask = null;
        }

    }

    public static final class SingletonHolder {

        private static final AccessibilityTaskManager instance = new AccessibilityTaskManager();

        public static AccessibilityTaskManager getInstance() {
            return instance;
        }
    }
}
