package com.galbevio.emoji;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class SessionManager2$1 implements Application.ActivityLifecycleCallbacks {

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
      // Only the first visible activity opens a session. The count rises after this check, so
      // going from 0 to 1 starts one and going from 1 to 2 does not.
      if (sessionManager.activityCounter == 0)
        sessionManager.startSession2();

      sessionManager.activityCounter++;
      Logger.debug("onActivityStart()-end, activityCounter = " + sessionManager.activityCounter + ", thread id = " + Thread.currentThread().getId());
    }

    public void onActivityStopped(Activity activity)
    {
      // Clamped at zero. Otherwise a stop without a matching start would leave -1, and the next
      // start would skip opening a session.
      sessionManager.activityCounter--;
      if (sessionManager.activityCounter < 0)
      {
        sessionManager.activityCounter = 0;
        Logger.error("ERROR: activity count < 0 !!!");
      }
      // The last stop ends the session; endSession3 also zeroes the counter.
      if (sessionManager.activityCounter == 0)
        sessionManager.endSession3();
    }

    public SessionManager2$1(SessionManager2 sessionManager)
    {
      this.sessionManager = sessionManager;
    }
}
