// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.debug.LogMessage, flattened into this package as LogRecord): one message for
// Logger2.
package com.galbevio.emoji;

public final class LogRecord {
    public final String tag;
    public final String message;
    public final int priority;
    public final LogLevel logLevel;
    public final Throwable throwable;

    public LogRecord(String tag, String message, int priority, LogLevel logLevel) {
        this(tag, message, priority, logLevel, null);
    }

    public LogRecord(String tag, String message, int priority, LogLevel logLevel, Throwable throwable) {
        this.tag = tag;
        this.message = message;
        this.priority = priority;
        this.logLevel = logLevel;
        this.throwable = throwable;
    }
}
