/*
 * Shared by messages and builders: gives access to the default instance and an initialization
 * check.
 */
package com.galbevio.emoji;

public interface MessageLiteOrBuilder {
    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
