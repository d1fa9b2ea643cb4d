/*
 * Exception whose message-only and message-with-JSON constructors report the message and this
 * exception's stack trace to AdManager as soon as it is created.
 */
package com.galbevio.emoji;

import android.util.Log;

import org.json.JSONObject;

public final class LoggedException extends Exception {
    public LoggedException(String message) {
        super(message);
        AdManager.getInstance().reportError(message, Log.getStackTraceString(this));
    }

    /**
     * Unlike the other two constructors, this one reports nothing.
     */
    public LoggedException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public LoggedException(String message, JSONObject jsonObject) {
        super(message);
        AdManager.getInstance().reportErrorWithData(message, Log.getStackTraceString(this), jsonObject);
    }
}
