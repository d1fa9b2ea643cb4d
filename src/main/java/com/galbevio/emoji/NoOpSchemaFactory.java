/*
 * SchemaFactory that supports no class; getMessageInfo always throws IllegalStateException, so
 * callers check isSupported first.
 */
package com.galbevio.emoji;

public final class NoOpSchemaFactory implements SchemaFactory {
    @Override
    public final boolean isSupported(Class<?> cls) {
        return false;
    }

    @Override
    public final EnumDescriptor getMessageInfo(Class<?> cls) {
        throw new IllegalStateException("This should never be called.");
    }
}
