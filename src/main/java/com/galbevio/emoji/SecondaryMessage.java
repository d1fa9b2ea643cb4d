/*
 * Final, empty subclass of BaseSecondaryMessage; all its behavior is inherited.
 */
package com.galbevio.emoji;

public final class SecondaryMessage extends BaseSecondaryMessage {
}
