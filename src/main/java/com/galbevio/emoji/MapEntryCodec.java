/*
 * Sizes and writes one map entry as two fields, the key as field 1 and the value as field 2, each
 * with its zzxs type taken from MapEntryMetadata.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zztv;
import com.google.android.gms.internal.measurement.zzuf;

public final class MapEntryCodec<K, V> {
    public static <K, V> int computeSerializedSize(MapEntryMetadata<K, V> mapEntryMetadata, K k, V v) {
        // The result is just the sum of the two field sizes computed by zzuf.zza.
        return zzuf.zza(mapEntryMetadata.keyType, 1, k) + zzuf.zza(mapEntryMetadata.valueType, 2, v);
    }

    public static <K, V> void writeEntry(zztv output, MapEntryMetadata<K, V> mapEntryMetadata, K k, V v) throws zztv.a {
        zzuf.zza(output, mapEntryMetadata.keyType, 1, k);
        zzuf.zza(output, mapEntryMetadata.valueType, 2, v);
    }
}
