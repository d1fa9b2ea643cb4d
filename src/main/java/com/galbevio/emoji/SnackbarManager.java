/*
 * Tracks which snackbar is current and which is next, and runs their timeouts on the main thread.
 * Each snackbar is a SnackbarRecord that holds a weak reference to its Callback, a duration and a
 * paused flag. Public methods find a record by matching the callback while holding lock.
 * scheduleTimeout posts a delayed message whose object is the record; when it arrives, the handler
 * dismisses the record through cancelTimeout if it is still current or next. pause removes the
 * pending message, and resume schedules a fresh one.
 */
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class SnackbarManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static SnackbarManager snackbarManager;
    public final Object lock = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            // Only what 0 is a timeout message; any other message is reported as unhandled by
            // returning false.
            if (message.what != 0) {
                return false;
            }
            SnackbarManager snackbarManager2 = SnackbarManager.this;
            SnackbarRecord snackbarRecord = (SnackbarRecord) message.obj;
            synchronized (snackbarManager2.lock) {
                // A record that is neither current nor next by the time its message arrives is
                // ignored.
                if (snackbarManager2.currentRecord == snackbarRecord || snackbarManager2.nextRecord == snackbarRecord) {
                    snackbarManager2.cancelTimeout(snackbarRecord);
                }
            }
            return true;
        }
    });
    public SnackbarRecord currentRecord;
    public SnackbarRecord nextRecord;

    public interface Callback {
        void dismiss();
    }

    public static final class SnackbarRecord {
        public WeakReference<Callback> callback;
        int duration;
        /**
         * Set by pause so that resume knows a timeout must be posted again, and so that repeated
         * pause calls do nothing.
         */
        boolean paused;

        final boolean matchesCallback(Callback callback2) {
            // Compares by identity. A null argument never matches, and a collected callback makes
            // get() return null, so it cannot match a non-null argument.
            return callback2 != null && this.callback.get() == callback2;
        }
    }

    private SnackbarManager() {
    }

    public static SnackbarManager getInstance() {
        if (snackbarManager == null) {
            snackbarManager = new SnackbarManager();
        }
        return snackbarManager;
    }

    private void scheduleTimeout(SnackbarRecord snackbarRecord) {
        // a duration of -2 schedules no timeout
        if (snackbarRecord.duration != -2) {
            // A positive duration is used as is, -1 gives 1500 ms, and 0 or any other negative
            // value except -2 falls back to 2750 ms; for example, a duration of 4000 posts the
            // message after 4000 ms.
            int i = 2750;
            if (snackbarRecord.duration > 0) {
                i = snackbarRecord.duration;
            } else if (snackbarRecord.duration == -1) {
                i = 1500;
            }
            // Removing earlier messages for this record first keeps a single pending timeout per
            // record, so rescheduling restarts the delay instead of adding a second one.
            this.handler.removeCallbacksAndMessages(snackbarRecord);
            Handler handler2 = this.handler;
            handler2.sendMessageDelayed(Message.obtain(handler2, 0, snackbarRecord), (long) i);
        }
    }

    public final void onDismissed(Callback callback) {
        synchronized (this.lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(this.currentRecord);
            }
        }
    }

    public final boolean cancelTimeout(SnackbarRecord snackbarRecord) {
        Callback callback = snackbarRecord.callback.get();
        // Once the callback has been collected, this returns false and leaves any pending timeout
        // in place. Otherwise the snackbar is told to dismiss.
        if (callback == null) {
            return false;
        }
        this.handler.removeCallbacksAndMessages(snackbarRecord);
        callback.dismiss();
        return true;
    }

    public final void pause(Callback callback) {
        synchronized (this.lock) {
            // Only the current snackbar can be paused; a next record or an unknown callback is
            // ignored.
            if (isCurrent(callback) && !this.currentRecord.paused) {
                this.currentRecord.paused = true;
                this.handler.removeCallbacksAndMessages(this.currentRecord);
            }
        }
    }

    public final void resume(Callback callback) {
        synchronized (this.lock) {
            if (isCurrent(callback) && this.currentRecord.paused) {
                this.currentRecord.paused = false;
                scheduleTimeout(this.currentRecord);
            }
        }
    }

    public final boolean isShowing(Callback callback) {
        synchronized (this.lock) {
            // True when the callback belongs to either the current or the next record.
            if (!isCurrent(callback)) {
                if (!isNext(callback)) {
                    return false;
                }
            }
            return true;
        }
    }

    public final boolean isCurrent(Callback callback) {
        // Every use of this check inside the class is made while holding lock.
        return this.currentRecord != null && this.currentRecord.matchesCallback(callback);
    }

    public final boolean isNext(Callback callback) {
        return this.nextRecord != null && this.nextRecord.matchesCallback(callback);
    }
}
