/*
 * Flag type whose zzs converts a raw value to Integer through parseValue. An Integer passes
 * through unchanged, a Long is narrowed, and a String is parsed with Integer.parseInt.
 */
package com.galbevio.emoji;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class IntegerFlag extends zzsi {
    public IntegerFlag(zzso factory, String str, Integer num) {
        super(factory, str, num, null);
    }

    private final Integer parseValue(Object obj) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        if (obj instanceof Long) {
            // intValue keeps only the low 32 bits, so 4294967297L becomes 1 without any error.
            return Integer.valueOf(((Long) obj).intValue());
        }
        if (obj instanceof String) {
            try {
                // Out-of-range text such as "3000000000" throws NumberFormatException and is
                // rejected below.
                return Integer.parseInt((String) obj);
            } catch (NumberFormatException e) {
            }
        }
        // Other types, null and unparseable strings are logged with the flag name and give null;
        // capacity adds 24 for the fixed text.
        String flagName = super.zztr();
        String valueOf = String.valueOf(obj);
        Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(flagName).length() + 24 + String.valueOf(valueOf).length()).append("Invalid int value for ").append(flagName).append(": ").append(valueOf).toString());
        return null;
    }

    @Override
    public final Object zzs(Object obj) {
        return parseValue(obj);
    }
}
