package com.galbevio.emoji;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The crash-report facade. Until start() (which the app calls only with consent) nothing is
 * reported; afterwards each exception is written to the log with the keys and the last messages
 * set so far.
 */
public final class CrashReporter {
    private static final CrashReporter instance = new CrashReporter();
    private final Map<String, Object> keys = new LinkedHashMap<>();
    private static final int MAX_MESSAGES_LENGTH = 64 * 1024;
    private final StringBuilder messages = new StringBuilder();
    private Context context;

    public static CrashReporter getInstance() {
        return instance;
    }

    public synchronized void start(Context context) {
        this.context = context;
    }

    public synchronized boolean isStarted() {
        return context != null;
    }

    public synchronized void setKey(String key, Object value) {
        keys.put(key, value);
    }

    public synchronized void log(String message) {
        messages.append(message).append('\n');
        if (messages.length() > MAX_MESSAGES_LENGTH) {
            messages.delete(0, messages.length() - MAX_MESSAGES_LENGTH);
        }
    }

    public synchronized void logException(Throwable throwable) {
        if (context == null) {
            return;
        }
        Log.e("CrashReporter", "keys " + keys + "\n" + messages, throwable);
    }
}
