// Stand-in for Play services measurement zzvp (protobuf-lite MapFieldLite): a LinkedHashMap that
// can be frozen; the shared empty instance is frozen.
package com.google.android.gms.internal.measurement;

import java.util.LinkedHashMap;
import java.util.Map;

public final class zzvp<K, V> extends LinkedHashMap<K, V> {
    private static final zzvp EMPTY = new zzvp();

    static {
        EMPTY.zzsw();
    }

    private boolean mutable = true;

    public zzvp() {
    }

    private zzvp(Map<K, V> map) {
        super(map);
    }

    /** emptyMapField */
    public static <K, V> zzvp<K, V> zzxg() {
        return EMPTY;
    }

    /** mutableCopy */
    public final zzvp<K, V> zzxh() {
        return isEmpty() ? new zzvp<K, V>() : new zzvp<K, V>(this);
    }

    /** mergeFrom */
    public final void zza(zzvp<K, V> other) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        if (!other.isEmpty()) {
            putAll(other);
        }
    }

    /** makeImmutable */
    public final void zzsw() {
        mutable = false;
    }

    public final boolean isMutable() {
        return mutable;
    }
}
