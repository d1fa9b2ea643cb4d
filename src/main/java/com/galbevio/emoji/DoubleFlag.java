/*
 * Flag type whose zzs converts a raw value to Double through parseValue. A Double passes through
 * unchanged, a Float is widened, and a String is parsed with Double.parseDouble.
 */
package com.galbevio.emoji;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class DoubleFlag extends zzsi {

    public DoubleFlag(zzso factory, String str, Double d) {
        super(factory, str, d, null);
    }

    private final Double parseValue(Object obj) {
        if (obj instanceof Double) {
            return (Double) obj;
        }
        if (obj instanceof Float) {
            return Double.valueOf(((Float) obj).doubleValue());
        }
        if (obj instanceof String) {
            try {
                // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", and
                // ignores surrounding whitespace.
                return Double.parseDouble((String) obj);
            } catch (NumberFormatException e) {
            }
        }
        // Unparseable strings, null and other types such as Integer fall through to here, are
        // logged with the flag name, and yield null.
        String flagName = super.zztr();
        String valueOf = String.valueOf(obj);
        // Capacity adds 27 for the fixed message text.
        Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(flagName).length() + 27 + String.valueOf(valueOf).length()).append("Invalid double value for ").append(flagName).append(": ").append(valueOf).toString());
        return null;
    }

    @Override
    public final Object zzs(Object obj) {
        return parseValue(obj);
    }
}
