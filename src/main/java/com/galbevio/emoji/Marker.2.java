package com.galbevio.emoji;

/**
 * Tag interface with no methods.
 */
public interface Marker {
}
