/*
 * Base for message builders that merge only messages of their own type. mergeFrom checks the
 * argument against the class of getDefaultInstanceForType() and then passes it to the subclass's
 * mergeFromMessage. clone returns newBuilder().
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.measurement.zzsx;

public abstract class AbstractMessageBuilder<MessageType extends zzsx<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements MessageLiteBuilder {
    @Override
    public Object clone() {
        return newBuilder();
    }

    @Override
    public final MessageLiteBuilder mergeFrom(MessageLite message) {
        // isInstance also accepts subclasses of the default instance's class; a null message fails
        // this check and reaches the exception.
        if (getDefaultInstanceForType().getClass().isInstance(message)) {
            return mergeFromMessage((MessageType) (zzsx) message);
        }
        throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    }

    protected abstract BuilderType mergeFromMessage(MessageType message);

    public abstract BuilderType newBuilder();
}
