/*
 * Turns a press on a view into repeated delete-key sends: a quick tap sends one, and holding sends
 * one per tick after an initial delay. A CountDownTimer that runs for up to 30 seconds drives
 * onTimerTick. The state field moves from IDLE to INITIAL_PRESS on touch down and to REPEATING on
 * the first repeat. It goes back to IDLE on release, on cancel, or when the finger slides outside
 * the view.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

public final class RepeatTouchListener implements View.OnTouchListener {

  /**
   * The upper bound for one hold; when it is reached, the timer's onFinish fires one last repeat.
   */
  static final long MAX_HOLD_MILLIS = TimeUnit.SECONDS.toMillis(30);

  private static final int IDLE = 0, INITIAL_PRESS = 1, REPEATING = 2;
  private final CountDownTimer timer;
  private int state = IDLE;
  private int repeatCount = 0;
  final long repeatDelay;
  final long tickInterval;

  public RepeatTouchListener(Context context) {
    Resources resources = context.getResources();
    repeatDelay = resources.getInteger(R.integer.ad);
    tickInterval = resources.getInteger(R.integer.ac);
    // Example: with a 400 ms delay and a 50 ms interval, ticks in the first 400 ms are skipped and
    // each later tick sends a delete; onFinish adds one more at the 30 second mark.
    timer = new CountDownTimer(MAX_HOLD_MILLIS, tickInterval) {
      @Override public void onTick(long millisUntilFinished) {
        // Start repeating only after the initial delay has passed
        if (MAX_HOLD_MILLIS - millisUntilFinished < repeatDelay) {
          return;
        }
        onTimerTick();
      }

      @Override public void onFinish() {
        onTimerTick();
      }
    };
  }

  private void performRepeat() {
    ImeHelper.sendDeleteKey();
    repeatCount++;
  }

  void onTimerTick() {
    switch (state) {
      case INITIAL_PRESS:
        performRepeat();
        state = REPEATING;
        break;
      case REPEATING:
        performRepeat();
        break;
      default:
        break;
    }
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        // Cancelling first restarts the countdown from zero if an earlier press never delivered
        // UP.
        timer.cancel();
        repeatCount = 0;
        v.setPressed(true);
        state = INITIAL_PRESS;
        timer.start();
        return true;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        // Ticks are stopped before the state is checked, so no tick can change the state in
        // between.
        timer.cancel();
        // A short tap still performs the action once
        if (state == INITIAL_PRESS) {
          performRepeat();
        }
        v.setPressed(false);
        state = IDLE;
        return true;
      }

      case MotionEvent.ACTION_MOVE: {
        float x = event.getX();
        float y = event.getY();

        // Leaving the view bounds stops the repeat
        if (x < 0 || v.getWidth() < x || y < 0 || v.getHeight() < y) {
          timer.cancel();
          v.setPressed(false);
          state = IDLE;
          // Returning false here leaves the state IDLE, so a later UP sends nothing.
          return false;
        }
        return true;
      }

      default:
        return false;
    }
  }
}
