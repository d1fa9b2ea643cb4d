/*
 * Final, empty subclass of BaseResultMessage; all its behavior is inherited.
 */
package com.galbevio.emoji;

public final class ResultMessage extends BaseResultMessage {
}
