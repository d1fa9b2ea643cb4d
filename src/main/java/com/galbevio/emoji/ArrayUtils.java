/*
 * Copies the half-open range [from, to) of an array into a new ArrayList presized to to - from, so
 * copyRange(a, 1, 3) holds a[1] and a[2], and from == to gives an empty list.
 */
package com.galbevio.emoji;

import java.util.ArrayList;

public final class ArrayUtils {
    public static <T> ArrayList<T> copyRange(T[] array, int from, int to) {
        if (array == null) {
            throw new NullPointerException();
        } else if (from < 0 || from > to || to > array.length) {
            throw new IllegalArgumentException();
        } else {
            ArrayList arrayList = new ArrayList(to - from);
            while (from < to) {
                arrayList.add(array[from]);
                from++;
            }
            return arrayList;
        }
    }
}
