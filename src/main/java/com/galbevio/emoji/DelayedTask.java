/*
 * Runs a callback once, five seconds after schedule, on the thread whose Looper backs the Handler
 * made there. A java.util.Timer fires on its own thread and posts the work to that Handler. cancel
 * may be called before or after firing: it stops the timer and makes a still-pending post skip the
 * callback.
 */
package com.galbevio.emoji;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Run a delayed callback optionally on a repeated schedule.
 */
public final class DelayedTask {
  Handler handler;
  private long periodMillis;
  Runnable callback;
  boolean repeat;
  boolean cancelled;
  private Timer timer;
  private long delayMillis;

  private DelayedTask() {

  }

  /**
   * Run in 5 seconds
   */
  public static DelayedTask schedule(Runnable callback) {
    // new Handler() binds to the calling thread's Looper, so schedule must be called from a thread
    // that has one.
    Handler handler = new Handler();
    DelayedTask task = new DelayedTask();
    task.periodMillis = 0;
    task.delayMillis = 5000;
    task.callback = callback;
    task.repeat = false;
    task.handler = handler;
    task.cancelled = false;

    task.timer = new Timer();
    final TimerTask timerTask = new TimerTask() {
      @Override
      public final void run() {
        task.handler.post(new Runnable() {

          @Override
          public final void run() {
            // Checked when the post runs because cancel can land between the Timer firing and this
            // Runnable executing.
            if (!task.cancelled && task.callback != null) {
              task.callback.run();
              if (!task.repeat) {
                task.cancel();
              }
            }
          }
        });
      }
    };

    if (task.repeat) {
      task.timer.schedule(timerTask, task.delayMillis, task.periodMillis);
    } else {
      task.timer.schedule(timerTask, task.delayMillis);
    }
    return task;
  }

  public final void cancel() {
    cancelled = true;
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
    callback = null;
  }
}
