// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.debug.DebugCategory, flattened into this package as LogLevel).
package com.galbevio.emoji;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR, EXCEPTION
}
