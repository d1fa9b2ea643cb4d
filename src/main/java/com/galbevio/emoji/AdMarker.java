/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.galbevio.emoji;

public interface AdMarker {
}
