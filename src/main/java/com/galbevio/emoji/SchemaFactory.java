/*
 * Reports whether a class is supported and returns descriptor info for that class.
 */
package com.galbevio.emoji;

public interface SchemaFactory {

    boolean isSupported(Class<?> cls);

    EnumDescriptor getMessageInfo(Class<?> cls);
}
