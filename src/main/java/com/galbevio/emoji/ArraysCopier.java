/*
 * Copies i2 bytes starting at index i into a new array using Arrays.copyOfRange, whose exclusive
 * end index is i + i2.
 */
package com.galbevio.emoji;

import java.util.Arrays;

public final class ArraysCopier implements ByteRangeCopier {
    private ArraysCopier() {
    }

    public ArraysCopier(byte b) {
        this();
    }

    @Override
    public final byte[] copyRange(byte[] bArr, int i, int i2) {
        return Arrays.copyOfRange(bArr, i, i + i2);
    }
}
