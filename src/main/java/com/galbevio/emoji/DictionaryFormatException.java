/*
 * Checked exception with a message, thrown by FileHeader when a required header attribute is
 * missing.
 */
package com.galbevio.emoji;

public final class DictionaryFormatException extends Exception {
    public DictionaryFormatException(String message) {
        super(message);
    }
}
