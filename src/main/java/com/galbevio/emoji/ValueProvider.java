/*
 * Declares a nested callback type that supplies one int on demand.
 */
package com.galbevio.emoji;

public interface ValueProvider {
  interface IntSource {
    int getValue();
  }
}
