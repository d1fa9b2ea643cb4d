package com.galbevio.emoji;

/**
 * Non-persistent flag, reset when the process starts.
 */
public final class Flags {
  /**
   * A plain static field, not volatile; it starts false in every process.
   */
  public static boolean enabled = false;
}
