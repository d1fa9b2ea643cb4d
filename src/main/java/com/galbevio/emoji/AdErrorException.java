/*
 * Checked exception that pairs a text message with an ErrorCode.
 */
package com.galbevio.emoji;

public final class AdErrorException extends Exception {
  public String message = "";
  public ErrorCode errorCode = ErrorCode.NO_ERROR;

  public AdErrorException(String message, ErrorCode errorCode) {
    // No message reaches Exception, so getMessage() returns null; read the message field instead.
    super();
    this.message = message;
    this.errorCode = errorCode;
  }
}
