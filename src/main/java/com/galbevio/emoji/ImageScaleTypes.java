package com.galbevio.emoji;

/**
 * How a decoded image is fitted to its target: POWER_OF_2 only subsamples by powers of two,
 * EXACT also scales the result down to fit the target size.
 */
public enum ImageScaleTypes {
    POWER_OF_2, EXACT
}
