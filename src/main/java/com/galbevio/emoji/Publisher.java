/*
 * Declares subscribe, pairing a Subscriber with a Task, and emit for values.
 */
package com.galbevio.emoji;

public interface Publisher<E> {
    void subscribe(Subscriber<E> subscriber, Task task);
    void emit(E e);
}
