/*
 * Checked exception for rendering failures, optionally wrapping the underlying cause.
 */
package com.galbevio.emoji;

public final class AdRenderException extends Exception {
  public AdRenderException() {
  }

  public AdRenderException(Throwable cause) {
    super(cause);
  }
}
