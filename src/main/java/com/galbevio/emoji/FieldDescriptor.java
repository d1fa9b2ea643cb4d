/*
 * Describes a field by number, its zzxs and zzxx types, repeated and packed flags, and a message
 * builder and default instance. Descriptors are Comparable with their own type.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzxs;
import com.google.android.gms.internal.measurement.zzxx;

public interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {

    int getNumber();

    zzxs getLiteType();

    zzxx getLiteJavaType();

    boolean isRepeated();

    boolean isPacked();

    MessageLiteBuilder newMessageBuilder();

    MessageLite getMessageDefaultInstance();
}
