/*
 * Declares an empty interface, taken by MediaSource.setListener.
 */
package com.galbevio.emoji;

public interface Marker {
}
