/*
 * Debounces taps: isRapidClick returns true within 500 ms of the last accepted click, and rejected
 * taps don't restart that window.
 */
package com.galbevio.emoji;

import android.os.SystemClock;

public final class ClickThrottle {

  private static volatile long lastClickTime;

  public static boolean isRapidClick() {
    long now = SystemClock.elapsedRealtime();
    long elapsed = now - lastClickTime;
    if ((long)0 < elapsed && elapsed < (long)500) {
      return true;
    } else {
      lastClickTime = now;
      return false;
    }
  }
}
