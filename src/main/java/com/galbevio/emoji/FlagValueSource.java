/*
 * Looks up a raw value by name; the result type is left to the implementation.
 */
package com.galbevio.emoji;

public interface FlagValueSource {

    Object lookup(String name);
}
