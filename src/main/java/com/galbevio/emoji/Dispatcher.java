package com.galbevio.emoji;

/**
 * Names how a {@link Dispatch}-annotated callback is delivered.
 */
public final class Dispatcher {
    public enum Mode {
    }
}
