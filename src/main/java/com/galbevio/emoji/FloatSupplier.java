package com.galbevio.emoji;

/**
 * Supplies a float value each time getSwipeLimit is called.
 */
public interface FloatSupplier
{
    float getSwipeLimit();
}
