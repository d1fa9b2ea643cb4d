package com.galbevio.emoji;

/** A failure reported to a callback: a code and a readable message. */
public class BaseStatusMessage {
    public final int code;
    public final String message;

    public BaseStatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "code=" + code + ", message=" + message;
    }
}
