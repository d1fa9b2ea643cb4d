/*
 * Enum-like value that is identified only by an integer number.
 */
package com.galbevio.emoji;

public interface EnumValue {

    int getNumber();
}
