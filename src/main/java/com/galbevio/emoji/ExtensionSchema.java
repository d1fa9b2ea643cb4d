/*
 * Abstract strategy for working with the zzuf extension sets held inside messages, parameterised
 * by a FieldDescriptor type. LiteExtensionSchema extends it. The constructor is package-private,
 * so subclasses must be declared in this package.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzub;
import com.google.android.gms.internal.measurement.zzuf;

import java.util.Map;

public abstract class ExtensionSchema<T extends FieldDescriptor<T>> {

    ExtensionSchema() {
    }

    public abstract int computeEntrySize(Map.Entry<?, ?> entry);

    public abstract zzuf<T> getExtensions(Object obj);

    public abstract zzuf<T> getMutableExtensions(Object obj);

    public abstract void makeImmutable();

    public abstract void makeImmutableMessage(Object obj);

    public abstract void clearUnknownFields();

    public abstract boolean isExtensionType(MessageLite messageLite);

    public abstract void serializeEntry(Map.Entry<?, ?> entry);

    public abstract <UT, UB> UB getUnknownFields();

    public abstract Object parseExtension(zzub reader, MessageLite messageLite, int i);
}
