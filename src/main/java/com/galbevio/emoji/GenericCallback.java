/*
 * Declares no methods; GameDownloader uses it only as the type of its download callback field.
 */
package com.galbevio.emoji;

public interface GenericCallback<T> {
}
