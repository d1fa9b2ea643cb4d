/*
 * Orders zzte byte strings lexicographically. Bytes are compared pairwise through zzte.zzb until a
 * pair differs.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzte;

import java.util.Comparator;

public final class ByteStringComparator implements Comparator {

    @Override
    public final int compare(Object o, Object o1) {
        zzte first = (zzte) o;
        zzte second = (zzte) o1;
        PrimitiveByteIterator firstBytes = (PrimitiveByteIterator) first.iterator();
        PrimitiveByteIterator secondBytes = (PrimitiveByteIterator) second.iterator();
        while (firstBytes.hasNext() && secondBytes.hasNext()) {
            int compare = Integer.compare(zzte.zzb(firstBytes.nextByte()), zzte.zzb(secondBytes.nextByte()));
            if (compare != 0) {
                return compare;
            }
        }
        // Reached only when the shared prefix matches, so the shorter string sorts first; for
        // example, sizes 2 and 3 give a negative result.
        return Integer.compare(first.size(), second.size());
    }
}
