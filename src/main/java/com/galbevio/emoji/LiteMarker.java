package com.galbevio.emoji;

/**
 * Marker interface with no members.
 */
public interface LiteMarker {
}
