/*
 * Four shared, mutable static strings, each null until something assigns it.
 */
package com.galbevio.emoji;

public final class AdConfigKeys {

    public static String firstValue;
    public static String secondValue;
    public static String thirdValue;
    public static String fourthValue;

}
