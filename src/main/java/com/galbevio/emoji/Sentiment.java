/*
 * Three sentiment values: positive, neutral and negative, in that order.
 */
package com.galbevio.emoji;

public enum Sentiment {
    POSITIVE,
    NEUTRAL,
    NEGATIVE;

}
