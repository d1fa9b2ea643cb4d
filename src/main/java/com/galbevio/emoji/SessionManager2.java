package com.galbevio.emoji;

import java.util.ArrayList;

public final class SessionManager2
{
  private static SessionManager2 instance = new SessionManager2();
  /**
   * Count of started-but-not-stopped activities, kept by SessionManager2$1. Zero means no open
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

  /**
   * A start while a session is already open is logged at level 5 and otherwise ignored.
   */
  public final void startSession2() {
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
    // Zeroing here lets the next onActivityStarted open a fresh session.
    activityCounter = 0;
    sessionStarted = false;
    Logger.debug("endSession(), notify session end");
    // no observer callbacks are dispatched
    for (Object listener : new ArrayList<>(endListeners)) {
    }
  }
}
