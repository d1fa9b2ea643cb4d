/*
 * Byte iterator with an unboxed nextByte alongside the boxed next.
 */
package com.galbevio.emoji;

import java.util.Iterator;

public interface PrimitiveByteIterator extends Iterator<Byte> {

    byte nextByte();
}
