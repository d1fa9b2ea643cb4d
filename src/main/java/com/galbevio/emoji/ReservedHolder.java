/*
 * Declares an empty final class with no fields or methods.
 */
package com.galbevio.emoji;

public final class ReservedHolder {
}
