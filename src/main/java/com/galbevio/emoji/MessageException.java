/*
 * Checked exception that carries only a message and adds no other behaviour.
 */
package com.galbevio.emoji;

public final class MessageException extends Exception {
    public MessageException(String s) {
        super(s);
    }
}
