/*
 * Random-access list that can be frozen, or copied into a mutable list with a chosen capacity.
 */
package com.galbevio.emoji;

import java.util.List;
import java.util.RandomAccess;

public interface MutableProtoList<E> extends List<E>, RandomAccess {

    void makeImmutable();

    boolean isMutable();

    MutableProtoList<E> mutableCopyWithCapacity(int i);
}
