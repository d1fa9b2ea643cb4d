package com.galbevio.emoji;

/**
 * DebugLog's members: the same output as Logger, under DebugLog's names.
 */
public class BaseDebugLog {
    public static boolean isDebugEnabled() {
        return Logger.isLoggable();
    }

    public static boolean isVerbose() {
        return Logger.isLoggable();
    }

    public static void log(String msg) {
        Logger.debug(msg);
    }

    public static void print(String msg) {
        Logger.debug(msg);
    }

    public static void logWarning(String tag, String msg) {
        Logger.warnTagged(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.errorTagged(tag, msg);
    }
}
