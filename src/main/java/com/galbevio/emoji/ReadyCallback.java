/*
 * Declares one no-argument callback, onReady, for implementers to receive.
 */
package com.galbevio.emoji;

public interface ReadyCallback {
    void onReady();
}
