/*
 * Holds one StringBuffer, which clear() empties in place so it can be reused.
 */
package com.galbevio.emoji;

/**
 * Wraps a reusable StringBuffer.
 */
public final class TextBuffer {

    StringBuffer buffer;

    public TextBuffer() {
        buffer = new StringBuffer();
    }

    public final void clear() {
        if (buffer.length() > 0) {
            buffer.setLength(0);
        }
    }
}
