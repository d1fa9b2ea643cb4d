/*
 * Declares an empty interface with no methods or constants at all.
 */
package com.galbevio.emoji;

public interface ConnectionMarker {
}
