/*
 * Single-argument callback that receives one value of type T.
 */
package com.galbevio.emoji;

public interface Callback3<T> {
	void accept(T t);
}
