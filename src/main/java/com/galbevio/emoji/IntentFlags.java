package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class IntentFlags {

  /**
   * startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the flag is also
   * added for activities that are not BaseActivity3.
   */
  public static void addNewTaskFlag(Context context, Intent intent) {
    // A new task is needed unless the intent is started from one of the app's own activities.
    if (!(context instanceof Activity) || !(context instanceof BaseActivity3)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
  }
}
