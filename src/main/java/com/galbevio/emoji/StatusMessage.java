/*
 * Final subclass of BaseStatusMessage whose only constructor passes a code and message to its
 * parent.
 */
package com.galbevio.emoji;

public final class StatusMessage extends BaseStatusMessage {
    public StatusMessage(int code, String message) {
        super(code, message);
    }
}
