package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for one pass through Settings for a package. start arms a timeout, subclasses feed
 * events into their steps, and only the first outcome reaches the callback.
 */
public abstract class AccessibilityTask {

    public TaskCallback callback;
    public int timeoutSeconds = 5;
    protected String packageName;
    /**
     * running guards the terminal callback. compareAndSet in notifySuccess and notifyFailure lets
     * only the first outcome through.
     */
    protected final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private volatile boolean finished;
    protected Handler handler;
    protected List<AccessibilityStep> steps;

    public AccessibilityTask() {
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                // Message 1 is the overall timeout (code 6). Message 2 fires when Settings did not
                // reach the front in time (code 5).
                switch (message.what) {
                    case 1:
                        Logger.logInfo("libDevice", "------------------>MSG_TASK_TIME_OUT");
                        AccessibilityTask.this.notifyFailure(6, "Time Out");
                        break;
                    case 2:
                        Logger.logInfo("libDevice", "--------->MSG_SETTING_IS_LOCKED");
                        AccessibilityTask.this.notifyFailure(5, "Can't open setting,is locked?");
                }

                return true;
            }
        });
        this.started.set(false);
        this.steps = this.createSteps();
    }

    public abstract List<AccessibilityStep> createSteps();

    /**
     * Values of 3 or less fall back to 5 seconds; e.g. 3 gives 5 and 4 stays 4.
     */
    public void setTimeout(int seconds) {
        if (seconds > 3) {
            this.timeoutSeconds = seconds;
        } else {
            this.timeoutSeconds = 5;
        }

    }

    /**
     * Cancels both timers before reporting. The callback is dropped afterwards, so each start
     * reports at most once.
     */
    protected final void notifyFailure(int code, String msg) {
        this.handler.removeCallbacksAndMessages(null);
        if (this.running.compareAndSet(true, false) && this.callback != null) {
            try {
                this.callback.onFailed(code, msg);
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.isDebugEnabled()) {
                    // In debug builds the callback's exception is rethrown.
                    throw e;
                }
            }

            this.callback = null;
        }
    }

    public abstract void onEvent(AccessibilityEvent event);

    public synchronized void start(String pkgName, TaskCallback taskCallback) {
        // A start while running reports code 2 asynchronously and keeps the current package.
        if (!this.running.compareAndSet(false, true)) {
            final TaskCallback cb = taskCallback;
            IapUtils.ensureLooperHandler(null).post(new Runnable() {
                @Override
                public final void run() {
                    if (cb != null) {
                        try {
                            cb.onFailed(2, "already running");
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (Logger.isDebugEnabled()) {
                                throw e;
                            }
                        }
                    }
                }
            });
        } else {
            this.finished = false;
            this.callback = taskCallback;
            this.packageName = pkgName;
            // Steps are rebuilt so attempt counts from the previous package do not carry over.
            this.steps = this.createSteps();
            SettingLaunchpad.openSettingsPage(pkgName);
            this.handler.removeCallbacksAndMessages(null);
            // The timeout is in milliseconds, e.g. 5 seconds gives 5000.
            this.handler.sendEmptyMessageDelayed(1, (long) (this.timeoutSeconds * 1000));
        }
    }

    /**
     * Reports code 1 through the same single-shot path, so a cancel after completion does nothing.
     */
    public final void cancel() {
        this.notifyFailure(1, "Canceled");
    }

    protected final void notifySuccess() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.running.compareAndSet(true, false) && this.callback != null) {
            try {
                this.callback.onSucceeded();
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.isDebugEnabled()) {
                    throw e;
                }
            }

            this.callback = null;
        }
    }

    public interface TaskCallback {

        void onSucceeded();

        void onFailed(int code, String failMsg);

    }
}
