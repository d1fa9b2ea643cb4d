/*
 * Single-method callback that gets an event name and its EventMessage.
 */
package com.galbevio.emoji;

public interface Receiver {
    void onReceive(String event, EventMessage msg);
}
