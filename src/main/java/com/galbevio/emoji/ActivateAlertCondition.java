/*
 * Decides on each screen unlock whether to show the keyboard activation alert. Four checks must
 * all pass: a remote-config enable flag, a minimum number of hours since the last showing, a
 * maximum show count, and the keyboard not already being the default. When they pass, it schedules
 * the alert activity 3 seconds later on the main handler and returns true. The stored time and
 * count are written when that runnable runs, and they feed the next check.
 */
package com.galbevio.emoji;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

public final class ActivateAlertCondition implements UnlockScreenManager.UnlockListener {

  @Override
  public final boolean onUnlock() {
    if (!RemoteConfig
        .getBoolean(false, "Application", "RemindChangeKeyboard", "KeyboardActivateAlertOutsideApp",
            "Enable")) {
      return false;
    }

    // A stored 0 means the alert has never been shown, so the interval check passes. With the
    // default 24 hours, the gap must reach 86,400,000 ms.
    long lastShowTime = PreferenceStore.getInstance()
        .getLong("lastShowActivateKeyboardAlertTime", 0L);
    long interval = RemoteConfig
        .getInt(24, "Application", "RemindChangeKeyboard", "KeyboardActivateAlertOutsideApp",
            "IntervalHours");
    long now = System.currentTimeMillis();
    if (now - lastShowTime < TimeUnit.HOURS.toMillis(interval)) {
      return false;
    }
    int showCount = PreferenceStore.getInstance()
        .getInt("showActivateKeyboardAlertCount", 0);
    int maximumTime = RemoteConfig
        .getInt(3, "Application", "RemindChangeKeyboard", "KeyboardActivateAlertOutsideApp",
            "MaximumTimes");
    // With the default of 3 the alert can show at stored counts 0 through 2.
    if (showCount >= maximumTime) {
      return false;
    }

    if (InputMethodUtils.isOwnInputMethodDefault()) {
      return false;
    }

    // The count read now is copied for the delayed runnable, which stores count + 1. For example,
    // a stored 1 becomes 2.
    final int count = showCount;
    MainHandler.getInstance().mainHandler.postDelayed(new Runnable() {
      @Override
      public final void run() {
        PreferenceStore.getInstance()
            .putLong("lastShowActivateKeyboardAlertTime", System.currentTimeMillis());
        PreferenceStore.getInstance()
            .putInt("showActivateKeyboardAlertCount",
                count + 1);

        Intent intent = new Intent(AppContext.getContext(), ActivateAlertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext()
            .startActivity(intent);
      }
    }, 3000L);
    // True means the alert has been scheduled, not that it has already appeared.
    return true;
  }
}
