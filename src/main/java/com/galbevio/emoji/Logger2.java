/*
 * Static logger that writes LogRecords to Android Log under a prefixed tag, filtered by a global
 * level. It can also trace which method created an anonymous object.
 */
package com.galbevio.emoji;

import android.util.Log;

public final class Logger2 {
  public static int level = 1;
  private static String tagPrefix = "SOMA_";
  /**
   * Private with no setter, so it stays true and is only reported by isEnabled.
   */
  private static boolean enabled = true;

  public static final void log(LogRecord logRecord) {
    // A record passes when its priority is at or below level. With the default level 1, priority 1
    // prints and priority 2 is dropped.
    if (logRecord.priority <= level) {
      switch (logRecord.logLevel) {
      case VERBOSE:
        Log.v(tagPrefix + logRecord.tag, logRecord.message);
        break;
      case DEBUG:
        Log.d(tagPrefix + logRecord.tag, logRecord.message);
        break;
      case INFO:
        Log.i(tagPrefix + logRecord.tag, logRecord.message);
        break;
      case WARNING:
        Log.w(tagPrefix + logRecord.tag, logRecord.message);
        break;
      case ERROR:
        Log.e(tagPrefix + logRecord.tag, logRecord.message);
        break;
      case EXCEPTION:
        // Passes an empty message with the throwable so that Log prints the stack trace.
        Log.e(tagPrefix + logRecord.tag, "", logRecord.throwable);
        break;
      default:
        Log.w(tagPrefix + "DEBUG", "Should not happen !!");
        break;
      }
    }
  }

  // Logs the method in which the anonymous target was created; only at level 3.
  public static void traceMethod(final Object target) {
    if(level==3)
    new BackgroundTask() {
      @Override
      public Object doInBackground() {
        // The target must be an anonymous or local class declared inside a method body, or
        // getEnclosingMethod returns null.
        Log.d(tagPrefix+target.getClass(), ""+target.getClass().getEnclosingMethod().getName());
        return null;
      }
    }.execute();
  }
  
  public static boolean isEnabled() {
    return enabled;
  }
}
