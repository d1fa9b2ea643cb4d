/*
 * Listener receiving string messages and a completion signal through onDone.
 */
package com.galbevio.emoji;

public interface MessageListener {
    void onDone();
    void onMessage(String message);
}
