/*
 * Callback that CallbackRegistry invokes with the dispatched event's name.
 */
package com.galbevio.emoji;

public interface EventListener3
{
	void onEvent(String event);
}
