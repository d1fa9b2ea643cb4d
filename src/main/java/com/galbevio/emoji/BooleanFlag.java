/*
 * Flag type whose zzs converts a raw value to Boolean. A Boolean passes through unchanged, a
 * String matching zzru.zzbqo gives true, and one matching zzru.zzbqp gives false.
 */
package com.galbevio.emoji;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzru;
import com.google.android.gms.internal.measurement.zzsi;
import com.google.android.gms.internal.measurement.zzso;

public final class BooleanFlag extends zzsi {

    public BooleanFlag(zzso factory, String str, Boolean bool) {
        super(factory, str, bool, null);
    }

    @Override
    public final Object zzs(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof String) {
            // The true pattern is tested first, so a string matching both patterns yields true.
            if (zzru.zzbqo.matcher((String) obj).matches()) {
                return true;
            }
            if (zzru.zzbqp.matcher((String) obj).matches()) {
                return false;
            }
        }
        // Any other value, including null or a non-matching string, is logged with the flag name
        // from zztr() and yields null.
        String flagName = super.zztr();
        String valueOf = String.valueOf(obj);
        // Capacity adds 28, the length of the fixed message text.
        Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(flagName).length() + 28 + String.valueOf(valueOf).length()).append("Invalid boolean value for ").append(flagName).append(": ").append(valueOf).toString());
        return null;
    }
}
