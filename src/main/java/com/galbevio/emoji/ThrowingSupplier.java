/*
 * Supplies a value on each compute() call; CallingIdentityRunner calls it again if the first call
 * throws SecurityException.
 */
package com.galbevio.emoji;

public interface ThrowingSupplier<V> {

    V compute();
}
