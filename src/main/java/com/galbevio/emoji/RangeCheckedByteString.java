/*
 * Abstract zzte subclass that adds equalsRange, which compares this string with another zzte using
 * two int arguments.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzte;

public abstract class RangeCheckedByteString extends zzte {
    protected RangeCheckedByteString() {
    }

    protected abstract boolean equalsRange(zzte other, int i, int i2);
}
