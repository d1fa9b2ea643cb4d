package com.galbevio.emoji;

/**
 * Adds nothing beyond passing the message to AdBase.
 */
public final class AdException2 extends AdBase {
    public AdException2(String msg) {
        super(msg);
    }
}
