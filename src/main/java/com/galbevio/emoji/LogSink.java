package com.galbevio.emoji;

/** Destination of log lines, with android.util.Log priorities. */
public interface LogSink {
    void debug(String tag, String message);

    void debugWithThrowable(String tag, String message, Throwable throwable);

    void error(String tag, String message);

    void errorWithThrowable(String tag, String message, Throwable throwable);

    void info(String tag, String message);

    boolean isLoggable(int priority);

    void printLog(int priority, String tag, String message);

    void verbose(String tag, String message);

    void warn(String tag, String message);

    void warnWithThrowable(String tag, String message, Throwable throwable);
}
