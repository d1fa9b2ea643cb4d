/*
 * Holds one shared BoundedQueue, created with 5 when the class is initialized; getQueue always
 * returns that instance.
 */
package com.galbevio.emoji;

public final class DefaultQueueHolder extends BoundedQueue {
    private static final BoundedQueue queue;

    static  {
        queue = new BoundedQueue(5);
    }

    public static BoundedQueue getQueue() {
        return queue;
    }
}
