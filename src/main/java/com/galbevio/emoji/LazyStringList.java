/*
 * List whose elements can be added as zzte byte strings and read back unconverted through getRaw.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzte;

import java.util.List;

public interface LazyStringList extends List {

    Object getRaw(int i);

    LazyStringList getUnmodifiableView();

    void addByteString(zzte bytes);

    List<?> getUnderlyingList();
}
