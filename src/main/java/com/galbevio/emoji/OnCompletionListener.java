/*
 * Declares a single no-argument completion callback.
 */
package com.galbevio.emoji;

public interface OnCompletionListener {
    void onCompletion();
}
