package com.galbevio.emoji;

/**
 * Adds nothing beyond passing the message to Exception, the base of the SDK's exceptions.
 */
public final class AdException2 extends Exception {
    public AdException2(String msg) {
        super(msg);
    }
}
