/*
 * Flag type whose zzs returns String values as they are. Unlike the other flag types, any other
 * value, including null, gives null without logging.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class StringFlag extends zzsi {

    public StringFlag(zzso factory, String str, String str2) {
        super(factory, str, str2, null);
    }

    @Override
    public final Object zzs(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }
}
