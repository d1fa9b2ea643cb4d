/*
 * Cloneable builder that merges messages and produces complete or partial MessageLite instances.
 */
package com.galbevio.emoji;

public interface MessageLiteBuilder extends MessageLiteOrBuilder, Cloneable {

    MessageLite build();

    MessageLite buildPartial();

    MessageLiteBuilder mergeFrom(MessageLite messageLite);
}
