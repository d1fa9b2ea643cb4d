/*
 * Abstract sink for writing a range of a byte array; writeBytes may throw zztv.a.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zztv;

public abstract class ByteWriter {
    public abstract void writeBytes(byte[] bArr, int i, int i2) throws zztv.a;
}
