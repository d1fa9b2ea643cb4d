/*
 * Checked exception created with neither a message nor a cause.
 */
package com.galbevio.emoji;

public final class SdkException extends Exception {
    public SdkException() {
        super();
    }
}
