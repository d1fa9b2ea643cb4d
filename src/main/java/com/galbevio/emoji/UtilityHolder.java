/*
 * An empty final class with no members beyond its default constructor.
 */
package com.galbevio.emoji;

public final class UtilityHolder {
}
