/*
 * Marker interface without methods, typed by the EnumValue kind it relates to.
 */
package com.galbevio.emoji;

public interface EnumLiteMap<T extends EnumValue> {
}
