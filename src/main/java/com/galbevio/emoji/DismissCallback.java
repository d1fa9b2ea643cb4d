/*
 * Declares one no-argument callback, onDismissed, for implementers to receive.
 */
package com.galbevio.emoji;

public interface DismissCallback {
    void onDismissed();
}
