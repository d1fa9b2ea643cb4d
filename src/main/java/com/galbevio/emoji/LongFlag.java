/*
 * Flag type whose zzs converts a raw value to Long. A Long passes through unchanged and a String
 * is parsed with Long.parseLong. No other numeric type is widened, so an Integer value is
 * rejected.
 */
package com.galbevio.emoji;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class LongFlag extends zzsi {

    public LongFlag(zzso factory, String str, Long l) {
        super(factory, str, l, null);
    }

    private final Long parseValue(Object obj) {
        if (obj instanceof Long) {
            return (Long) obj;
        }
        if (obj instanceof String) {
            try {
                return Long.parseLong((String) obj);
            } catch (NumberFormatException e) {
            }
        }
        // Rejected values are logged with the flag name from zztr() and give null; capacity adds
        // 25 for the fixed text.
        String flagName = super.zztr();
        String valueOf = String.valueOf(obj);
        Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(flagName).length() + 25 + String.valueOf(valueOf).length()).append("Invalid long value for ").append(flagName).append(": ").append(valueOf).toString());
        return null;
    }

    @Override
    public final Object zzs(Object obj) {
        return parseValue(obj);
    }
}
