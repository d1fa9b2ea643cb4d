/*
 * Strategy for copying part of a byte array into a new array; both implementations read i as the
 * start index and i2 as the length.
 */
package com.galbevio.emoji;

public interface ByteRangeCopier {
    byte[] copyRange(byte[] bArr, int i, int i2);
}
