/*
 * Answers whether a given number of hours has passed since a key was first checked, storing that
 * first check time in preferences.
 */
package com.galbevio.emoji;

import android.content.Context;

public final class IntervalChecker {

  private static PreferenceStore prefs;

  private static PreferenceStore getPrefs(Context context) {
    if (prefs == null) {
      prefs = PreferenceStore.getInstance(context, "");
    }
    return prefs;
  }

  public static boolean isIntervalElapsed(Context ctx, String key, float hours) {
    PreferenceStore prefs = getPrefs(ctx);
    long now = System.currentTimeMillis();
    long startTime;
    // The first call for a key records now, so it returns false unless hours is zero or less.
    // Example: hours 1.5 means true from 5,400,000 ms after that first call, and the stored start
    // never resets.
    if (!prefs.contains(key)) {
      prefs.putLong(key, now);
      startTime = now;
    } else {
      startTime = prefs.getLong(key, 0L);
    }

    long interval = (long)(hours * 3600.0F * 1000.0F);
    return now >= startTime + interval;
  }
}
