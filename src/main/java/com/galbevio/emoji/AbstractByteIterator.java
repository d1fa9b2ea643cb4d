/*
 * Base for byte iterators: the boxed next() wraps the subclass's nextByte(), and remove() always
 * throws UnsupportedOperationException.
 */
package com.galbevio.emoji;

public abstract class AbstractByteIterator implements PrimitiveByteIterator {
    protected AbstractByteIterator() {
    }

    @Override
    public Byte next() {
        return Byte.valueOf(nextByte());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
