package com.galbevio.emoji;

/**
 * An object which can be released.
 */
public interface Releasable {
    /**
     * Called when the object is released.
     */
    void onRelease();
}
