/*
 * General checked exception for ad operations, built empty, from a message, or around a cause.
 */
package com.galbevio.emoji;

public final class AdException extends Exception {
  public AdException() {
  }

  public AdException(String msg) {
    super(msg);
  }

  public AdException(Throwable throwable) {
    super(throwable);
  }
}
