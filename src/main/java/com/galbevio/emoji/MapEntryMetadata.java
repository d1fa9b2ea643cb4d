/*
 * Mutable holder for a map entry's key and value and their zzxs types; MapEntryCodec reads the
 * types.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzxs;

public final class MapEntryMetadata<K, V> {
    public zzxs keyType;
    public K key;
    public zzxs valueType;
    public V value;
}
