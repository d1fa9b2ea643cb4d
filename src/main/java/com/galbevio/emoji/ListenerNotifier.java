/*
 * Forwards ad lifecycle events to a single AdListener2 on the main thread. Each notify method
 * posts a runnable, so the listener is called later on the UI thread. The runnable uses whichever
 * listener is set when it runs, not the one set when notify was called. With no listener set,
 * every event is dropped.
 */
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

public class ListenerNotifier {
  /**
   * Protected so subclasses can read it. setListener can replace it at any time.
   */
  protected AdListener2 listener;
  protected final Handler mainHandler = new Handler(Looper.getMainLooper());

  public final AdListener2 getListener() {
    return listener;
  }

  public final void setListener(AdListener2 listener) {
    this.listener = listener;
  }

  public final void notifyReady() {
    mainHandler.post(new Runnable() {
      public void run() {
        // Checked when the runnable runs, because the listener may be cleared between posting and
        // running.
        if (listener != null)
          listener.onAdReady();
      }
    });
  }

  public final void notifyShown() {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listener != null)
          listener.onAdShown();
      }
    });
  }

  public final void notifyClicked() {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listener != null)
          listener.onAdClicked();
      }
    });
  }

  public final void notifyClosed() {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listener != null)
          listener.onAdClosed();
      }
    });
  }

  public final void notifyExpired() {
    mainHandler.post(new Runnable() {
      public void run() {
        if (listener != null)
          listener.onAdExpired();
      }
    });
  }
}
