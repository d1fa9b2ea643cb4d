/*
 * zzuv subclass that only passes its message string to the parent constructor.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzuv;

public final class ProtocolException extends zzuv {

    public ProtocolException(String str) {
        super(str);
    }
}
