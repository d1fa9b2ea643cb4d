/*
 * Declares one no-argument callback, onClose, for implementers to receive.
 */
package com.galbevio.emoji;

public interface CloseListener {
    void onClose();
}
