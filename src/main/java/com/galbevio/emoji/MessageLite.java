/*
 * Message that reports its serialized size, writes itself to a zzte or a zztv output, and creates
 * builders of its type.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zztv;

public interface MessageLite extends MessageLiteOrBuilder {
    int getSerializedSize();

    MessageLiteBuilder newBuilderForType();

    MessageLiteBuilder toBuilder();

    zzte toByteString();

    void writeTo(zztv output) throws zztv.a;
}
