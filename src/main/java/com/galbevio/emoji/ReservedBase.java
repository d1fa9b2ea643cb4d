/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.galbevio.emoji;

public abstract class ReservedBase {
}
