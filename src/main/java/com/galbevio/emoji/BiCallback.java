/*
 * Callback receiving a result and an error; CachedDownloader passes null error on success.
 */
package com.galbevio.emoji;

public interface BiCallback<T, E> {
	void accept(T t, E error);
}
