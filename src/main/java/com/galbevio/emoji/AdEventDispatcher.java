/*
 * Sends one ad response to every registered AdLoadListener on the main thread. Listeners can be
 * added or removed from any thread through the synchronized list.
 */
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdEventDispatcher {
  public final List<AdLoadListener> listeners = Collections
      .synchronizedList(new ArrayList<AdLoadListener>());
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public final void notifyListeners(final AdViewHandle handle,
      final AdResponseInfo response) {
    // Posting to the main looper makes the callbacks run on the UI thread even when this is called
    // from a background thread.
    mainHandler.post(new Runnable() {
      public void run() {
        // Iterating a synchronized list still needs its lock, or a concurrent add could throw
        // ConcurrentModificationException.
        synchronized (listeners) {
          for (AdLoadListener listener : listeners)
            listener.onAdResponse(handle, response);
        }
      }
    });
  }
}
