/*
 * ExtensionSchema for zzuo.zzc messages, whose extension set lives in their zzbyj field.
 * isExtensionType decides whether a message qualifies. The other methods read, replace or freeze
 * that field, and parsing is delegated to the zzub reader.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzub;
import com.google.android.gms.internal.measurement.zzuf;
import com.google.android.gms.internal.measurement.zzuo;

import java.util.Map;

public final class LiteExtensionSchema extends ExtensionSchema {

    @Override
    public final boolean isExtensionType(MessageLite messageLite) {
        // The casts in the methods below assume a zzuo.zzc, so passing any other object to them
        // fails with ClassCastException.
        return messageLite instanceof zzuo.zzc;
    }

    @Override
    public final zzuf<Object> getExtensions(Object obj) {
        return ((zzuo.zzc) obj).zzbyj;
    }

    @Override
    public final zzuf<Object> getMutableExtensions(Object obj) {
        zzuo.zzc message = (zzuo.zzc) obj;
        // Copy the extension set before handing it out for modification.
        if (message.zzbyj.isImmutable()) {
            // The field is replaced with the clone, so this and later calls return the set now
            // stored in the message.
            message.zzbyj = (zzuf) message.zzbyj.clone();
        }
        return message.zzbyj;
    }

    @Override
    public final void makeImmutable() {
        throw new NoSuchMethodError();
    }

    @Override
    public final void makeImmutableMessage(Object obj) {
        // Calls zzsw on the extension set currently stored in the message's field.
        getExtensions(obj).zzsw();
    }

    @Override
    public final int computeEntrySize(Map.Entry entry) {
        entry.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final void serializeEntry(Map.Entry entry) {
        entry.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final Object parseExtension(zzub reader, MessageLite messageLite, int i) {
        return reader.zza(messageLite, i);
    }

    @Override
    public final void clearUnknownFields() {
        throw new NoSuchMethodError();
    }

    @Override
    public final Object getUnknownFields() {
        throw new NoSuchMethodError();
    }
}
