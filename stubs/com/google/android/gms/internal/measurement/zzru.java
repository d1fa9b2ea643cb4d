// Stand-in for Play services measurement zzru (Gservices): the patterns that read a string as true
// or false, and the flag telling cached values are out of date.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class zzru {
    public static final Pattern zzbqo = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern zzbqp = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);
    private static final AtomicBoolean invalidateCache = new AtomicBoolean();

    public static AtomicBoolean zzti() {
        return invalidateCache;
    }
}
