/*
 * Copies i2 bytes starting at index i into a new array of exactly i2 bytes. Bounds outside the
 * source make System.arraycopy throw IndexOutOfBoundsException, and a negative i2 throws
 * NegativeArraySizeException.
 */
package com.galbevio.emoji;

public final class SystemArrayCopier implements ByteRangeCopier {
    private SystemArrayCopier() {
    }

    public SystemArrayCopier(byte b) {
        this();
    }

    @Override
    public final byte[] copyRange(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[i2];
        System.arraycopy(bArr, i, bArr2, 0, i2);
        return bArr2;
    }
}
