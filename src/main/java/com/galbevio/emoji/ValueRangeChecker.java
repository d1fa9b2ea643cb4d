/*
 * Tests whether an int value lies within the range the implementation accepts.
 */
package com.galbevio.emoji;

public interface ValueRangeChecker {
    boolean isInRange(int i);
}
