/*
 * Keeps the main thread running after certain known crashes by running the main Looper inside a
 * retry loop. install posts a task that calls Looper.loop() again each time it throws. isIgnorable
 * matches the Throwable against known class and message patterns. A match is logged and reported
 * and the loop resumes; anything else is rethrown. Before either outcome, stripStackTrace removes
 * the guard task's own frame from the trace.
 */
package com.galbevio.emoji;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class CrashGuard {
    /**
     * Stops a second install from nesting another loop; read and written only inside the
     * synchronized install.
     */
    private static boolean installed;

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting at the front makes the nested Looper.loop() start before messages already
        // queued, so the messages it dispatches run inside this try block.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            public final void run() {
                // Each pass re-enters the message loop after an ignored Throwable; the loop is
                // left only by rethrowing.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable th) {
                        //noinspection ConstantConditions
                        if (!isIgnorable(th)) {
                            stripStackTrace(th, this);
                            // Rethrowing a plain Throwable compiles because the try block only
                            // calls Looper.loop(), which declares no checked exceptions.
                            throw th;
                        }
                        Logger.logError("CrashGuard", "Main thread Throwable ignored: " + String.valueOf(th));
                        try {
                            // Reporting failures are swallowed so they cannot escape the guard
                            // loop.
                            stripStackTrace(th, this);
                            th.printStackTrace();
                            CrashReporter.getInstance().logException(th);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Matches on class-name strings and message text. For example, a plain RuntimeException counts
     * only if its message holds "Error receiving broadcast Intent" plus one of the two action
     * strings. A RemoteServiceException from any package needs the bad-notification text. Any
     * class outside the three named ones matches on "can't deliver broadcast" or on the detached
     * DecorView text.
     */
    static boolean isIgnorable(Throwable t) {
        if (t.getClass() == null) {
            return false;
        }
        if ("java.lang.RuntimeException".equals(t.getClass().getName())) {
            String message = t.getMessage();
            return message != null && message.contains("Error receiving broadcast Intent") && (message.contains("act=android.accounts.LOGIN_ACCOUNTS_CHANGED") || message.contains("act=android.intent.action.DEVICE_STORAGE_OK"));
        } else if ("RemoteServiceException".equals(t.getClass().getSimpleName())) {
            String message2 = t.getMessage();
            if (message2 != null && message2.contains("Bad notification posted from package")) {
                return true;
            }
        } else if ("android.view.WindowManager$BadTokenException".equals(t.getClass().getName())) {
            String message3 = t.getMessage();
            return message3 != null && message3.contains("Unable to add window -- token android.os.BinderProxy");
        } else {
            String message4 = t.getMessage();
            if (message4 != null) {
                if (message4.contains("can't deliver broadcast")) {
                    return true;
                }
                if (message4.contains("not attached to window manager") && message4.contains("View=com.android.internal.policy.PhoneWindow$DecorView")) {
                    return true;
                }
            } else {
                boolean matched = false;
                if (t.getStackTrace() == null || t.getStackTrace().length <= 0) {
                    return false;
                }
                if (t.getMessage() != null && t.getMessage().contains("Results have already been set")) {
                    matched = true;
                }
                return matched;
            }
        }
        return false;
    }

    /**
     * rm's class name marks the frame to drop, and only the first matching frame at each level is
     * removed. Causes and suppressed throwables are handled before thr itself.
     */
    @SuppressLint({"NewApi"})
    private static void stripStackTrace(Throwable thr, Object rm) {
        if (thr == null) {
            return;
        }
        if (thr.getCause() != null && thr.getCause() != thr) {
            CrashGuard.stripStackTrace(thr.getCause(), rm);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (Throwable t : thr.getSuppressed()) {
                if (t == null || t == thr) continue;
                CrashGuard.stripStackTrace(t, rm);
            }
        }
        ArrayList<StackTraceElement> stackListOld = new ArrayList<>(Arrays.asList(thr.getStackTrace()));
        for (StackTraceElement ste : stackListOld) {
            Logger.logVerbose("LWJLog", "element.getClassName() = " + ste.getClassName());
            if (!TextUtils.equals(rm.getClass().getName(), ste.getClassName())) continue;
            // The break right after remove is required: continuing a for-each after removing from
            // the list would throw ConcurrentModificationException.
            stackListOld.remove(ste);
            break;
        }
        StackTraceElement[] stackArr = new StackTraceElement[stackListOld.size()];
        stackListOld.toArray(stackArr);
        thr.setStackTrace(stackArr);
    }
}
