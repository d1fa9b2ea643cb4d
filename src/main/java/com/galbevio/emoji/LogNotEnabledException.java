/*
 * Checked exception that LogManager.getInstance throws while the preference is off.
 */
package com.galbevio.emoji;

public final class LogNotEnabledException extends Exception {
    public LogNotEnabledException() {
        super("Log manager is not enabled.");
    }
}
