package com.galbevio.emoji;

/**
 * Supplies a float value each time getValue is called.
 */
public interface FloatSupplier
{
    float getValue();
}
