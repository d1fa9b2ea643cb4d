package com.galbevio.emoji;

/**
 * Declares no members.
 */
public final class LiteFactoryHolder {
}
