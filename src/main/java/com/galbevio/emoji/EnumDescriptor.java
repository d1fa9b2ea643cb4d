/*
 * Returned by SchemaFactory.getMessageInfo; it exposes a number, a required flag and a
 * MessageLite.
 */
package com.galbevio.emoji;

public interface EnumDescriptor {

    int getNumber();

    boolean isRequired();

    MessageLite getMessageType();
}
