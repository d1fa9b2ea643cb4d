/*
 * Declares an empty interface with no methods or constants for implementors.
 */
package com.galbevio.emoji;

public interface CallbackMarker
{
}
