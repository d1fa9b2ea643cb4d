/*
 * MapFieldSchema for map fields held as zzvp objects. New fields come from zzvp.zzxg().zzxh().
 * Views and mutable maps are the same zzvp object cast to Map. Immutability is read from isMutable
 * and applied through zzsw.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzvp;

import java.util.Iterator;
import java.util.Map;

public final class LiteMapFieldSchema implements MapFieldSchema {

    @Override
    public final Object newMapField() {
        return zzvp.zzxg().zzxh();
    }

    @Override
    public final Object mergeFrom(Object obj, Object obj2) {
        zzvp target = (zzvp) obj;
        zzvp source = (zzvp) obj2;
        // An empty source returns the target as it is, even if it is immutable. Otherwise a
        // non-mutable target is first replaced by its zzxh() result, so callers must store the
        // returned object.
        if (!source.isEmpty()) {
            if (!target.isMutable()) {
                target = target.zzxh();
            }
            target.zza(source);
        }
        return target;
    }

    @Override
    public final Map<?, ?> getMapView(Object obj) {
        return (zzvp) obj;
    }

    @Override
    public final Map<?, ?> getMutableMap(Object obj) {
        return (zzvp) obj;
    }

    @Override
    public final MapEntryMetadata<?, ?> getMetadata() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isImmutable(Object obj) {
        return !((zzvp) obj).isMutable();
    }

    @Override
    public final Object toImmutable(Object obj) {
        ((zzvp) obj).zzsw();
        // Returns the same object after calling zzsw, not a new one.
        return obj;
    }

    @Override
    public final int getSerializedSize(Object obj) {
        zzvp map = (zzvp) obj;
        // An empty map reports size 0 without touching any entry.
        if (map.isEmpty()) {
            return 0;
        }
        Iterator it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return 0;
        }
        Map.Entry entry = (Map.Entry) it.next();
        entry.getKey();
        entry.getValue();
        throw new NoSuchMethodError();
    }
}
