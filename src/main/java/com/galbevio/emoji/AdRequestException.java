/*
 * Checked exception for request failures, optionally with a reason and the underlying cause.
 */
package com.galbevio.emoji;

public final class AdRequestException extends Exception {
  public AdRequestException() {
  }

  public AdRequestException(String reason, Throwable cause) {
    super(reason, cause);
  }
}
