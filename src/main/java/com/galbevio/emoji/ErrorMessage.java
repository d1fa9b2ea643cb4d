/*
 * Final, empty subclass of BaseErrorMessage; all its behavior is inherited.
 */
package com.galbevio.emoji;

public final class ErrorMessage extends BaseErrorMessage {
}
