/*
 * Declares one callback, onValue, taking a value of type E.
 */
package com.galbevio.emoji;

public interface Subscriber<E> {
    void onValue(E e);
}
