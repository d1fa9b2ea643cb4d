/*
 * Final, empty subclass of BaseEventMessage; all its behavior is inherited.
 */
package com.galbevio.emoji;

public final class EventMessage extends BaseEventMessage {
}
