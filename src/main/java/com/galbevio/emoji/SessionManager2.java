/*
 * Tracks an app session by counting started activities. ActivityCounter opens a session when the
 * count goes from 0 to 1 and closes it when the count returns to 0. Opening posts
 * hs.app.session.SESSION_START on EventBus. sessionStarted keeps a second start from posting again
 * until endSession3 clears both the flag and the counter.
 */
package com.galbevio.emoji;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class SessionManager2
{
  private static SessionManager2 instance = new SessionManager2();
  /**
   * Count of started-but-not-stopped activities, kept by ActivityCounter. Zero means no open
   * session.
   */
  int activityCounter;
  private ArrayList<Object> endListeners = new ArrayList<>();
  private boolean sessionStarted = false;
  private ArrayList<Object> startListeners = new ArrayList<>();

  private SessionManager2()
  {
  }

  public static SessionManager2 getInstance()
  {
    try
    {
      SessionManager2 sessionManager = instance;
      return sessionManager;
    }
    finally {}
  }

  public final void startSession2() {
    // A repeated start is logged as a warning and posts nothing.
    if (sessionStarted) {
      Logger.warn("startSession(), duplicated session START!, thread id = " + Thread.currentThread().getId());
      return;
    }
    sessionStarted = true;
    Logger.debug("startSession(), notify session start");
    // The app's session observers listen on the event bus.
    EventBus.post("hs.app.session.SESSION_START");
    for (Object listener : new ArrayList<>(startListeners)) {
    }
  }

  public final synchronized void endSession3()
  {
    // Resetting the counter means the next onActivityStarted sees 0 and opens a new session, even
    // when endSession3 was called directly.
    activityCounter = 0;
    sessionStarted = false;
    Logger.debug("endSession(), notify session end");
    // no observer callbacks are dispatched
    for (Object listener : new ArrayList<>(endListeners)) {
    }
  }

  public static final class ActivityCounter implements Application.ActivityLifecycleCallbacks {

      final SessionManager2 sessionManager;

      public void onActivityCreated(Activity activity, Bundle savedInstanceState)
      {
      }

      public void onActivityDestroyed(Activity activity)
      {
      }

      public void onActivityPaused(Activity activity)
      {
      }

      public void onActivityResumed(Activity activity)
      {
      }

      public void onActivitySaveInstanceState(Activity activity, Bundle outState)
      {
      }

      public void onActivityStarted(Activity activity)
      {
        Logger.debug("onActivityStart()-start thread id = " + Thread.currentThread().getId());
        // Example: A starts (0, session opens, count 1), B starts (2), A stops (1), B stops (0,
        // session ends).
        if (sessionManager.activityCounter == 0)
          sessionManager.startSession2();

        sessionManager.activityCounter++;
        Logger.debug("onActivityStart()-end, activityCounter = " + sessionManager.activityCounter + ", thread id = " + Thread.currentThread().getId());
      }

      public void onActivityStopped(Activity activity)
      {
        sessionManager.activityCounter--;
        // A stop with no matching start would make the count negative. It is clamped to 0 and
        // logged, and the session still ends.
        if (sessionManager.activityCounter < 0)
        {
          sessionManager.activityCounter = 0;
          Logger.error("ERROR: activity count < 0 !!!");
        }
        if (sessionManager.activityCounter == 0)
          sessionManager.endSession3();
      }

      public ActivityCounter(SessionManager2 sessionManager)
      {
        this.sessionManager = sessionManager;
      }
  }
}
