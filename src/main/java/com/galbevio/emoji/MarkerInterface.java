/*
 * Declares an empty interface with no methods, so it can serve only as a type tag.
 */
package com.galbevio.emoji;

public interface MarkerInterface {
}
