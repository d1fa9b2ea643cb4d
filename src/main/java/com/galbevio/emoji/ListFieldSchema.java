/*
 * Handles repeated fields stored as MutableProtoList objects at a field offset inside a message.
 * The lists are read with zzxj.zzp and written back with zzxj.zza. The methods merge one message's
 * list into another, freeze a list, or return a list ready for modification.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzvf;
import com.google.android.gms.internal.measurement.zzxj;

import java.util.List;

public final class ListFieldSchema extends zzvf {
    private ListFieldSchema() {
        super(null);
    }

    public ListFieldSchema(byte b) {
        this();
    }

    private static <E> MutableProtoList<E> getProtoList(Object obj, long j) {
        return (MutableProtoList) zzxj.zzp(obj, j);
    }

    @Override
    public final <E> void zza(Object obj, Object obj2, long j) {
        MutableProtoList<E> protoList = getProtoList(obj, j);
        MutableProtoList<E> protoList2 = getProtoList(obj2, j);
        int size = protoList.size();
        int size2 = protoList2.size();
        // Appends only when both lists are non-empty. An immutable target is first copied with
        // room for both; for example, sizes 3 and 2 give a capacity of 5.
        if (size > 0 && size2 > 0) {
            if (!protoList.isMutable()) {
                protoList = protoList.mutableCopyWithCapacity(size + size2);
            }
            protoList.addAll(protoList2);
        }
        // When the target was empty, the source list itself is stored, so both messages then hold
        // the same list object; when the source is empty, the target is stored back unchanged.
        if (size > 0) {
            protoList2 = protoList;
        }
        zzxj.zza(obj, j, protoList2);
    }

    @Override
    public final void zzb(Object obj, long j) {
        getProtoList(obj, j).makeImmutable();
    }

    @Override
    public final <L> List<L> zza(Object obj, long j) {
        MutableProtoList protoList = getProtoList(obj, j);
        if (!protoList.isMutable()) {
            int size = protoList.size();
            // Start at 10 elements for an empty list, otherwise double the capacity.
            protoList = protoList.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
            // The copy is written back into the field, so later calls find the mutable list and
            // skip copying.
            zzxj.zza(obj, j, protoList);
        }
        return protoList;
    }
}
