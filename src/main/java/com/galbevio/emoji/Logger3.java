/*
 * LogSink that writes to Android's Log only when a message's priority reaches a minimum level.
 * Each method first checks isLoggable with the standard Log priority for its kind, from verbose 2
 * through error 6. The plain variants pass a null throwable to their WithThrowable forms.
 */
package com.galbevio.emoji;

import android.util.Log;

public final class Logger3 implements LogSink {
    private int level;

    public Logger3() {
        // A minimum of 3 is Log.DEBUG, so verbose messages are dropped.
        this.level = 3;
    }

    public Logger3(byte unused) {
        // A minimum of 4 is Log.INFO, so debug messages are dropped as well; the byte argument is
        // not read.
        this.level = 4;
    }

    @Override
    public final void debug(String tag, String message) {
        this.debugWithThrowable(tag, message, (Throwable) null);
    }

    @Override
    public final void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (this.isLoggable(3)) {
            Log.d(tag, message, throwable);
        }

    }

    @Override
    public final void error(String tag, String message) {
        this.errorWithThrowable(tag, message, (Throwable) null);
    }

    @Override
    public final void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (this.isLoggable(6)) {
            Log.e(tag, message, throwable);
        }

    }

    @Override
    public final void info(String tag, String message) {
        if (this.isLoggable(4)) {
            Log.i(tag, message, (Throwable) null);
        }

    }

    @Override
    public final boolean isLoggable(int priority) {
        // True when priority is at or above the level. For example, at level 4 a debug call gives
        // 4 <= 3, false, while warn gives 4 <= 5, true.
        return this.level <= priority;
    }

    @Override
    public final void printLog(int priority, String tag, String message) {
        if (this.isLoggable(priority)) {
            Log.println(priority, tag, message);
        }

    }

    @Override
    public final void verbose(String tag, String message) {
        if (this.isLoggable(2)) {
            Log.v(tag, message, (Throwable) null);
        }

    }

    @Override
    public final void warn(String tag, String message) {
        this.warnWithThrowable(tag, message, (Throwable) null);
    }

    @Override
    public final void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (this.isLoggable(5)) {
            Log.w(tag, message, throwable);
        }

    }
}
