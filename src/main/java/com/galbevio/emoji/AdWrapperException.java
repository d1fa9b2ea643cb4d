/*
 * Checked exception, optionally carrying the cause of the failure.
 */
package com.galbevio.emoji;

public final class AdWrapperException extends Exception {
  public AdWrapperException() {
  }

  public AdWrapperException(Throwable cause) {
    super(cause);
  }
}
