/*
 * Tracks the app's activities through lifecycle callbacks to detect foreground and background
 * transitions and idle time. Two static counters hold the number of created and of started
 * activities. The first start and the last stop each send a broadcast limited to this package. The
 * last destroy schedules a delayed task that clears the image memory caches, and creating a new
 * activity before it runs cancels it. The callbacks are registered only when getInstance first
 * builds the singleton, so nothing is counted before that call.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AppForegroundMonitor {

  private static volatile AppForegroundMonitor instance;
  private static Handler mainHandler = new Handler(Looper.getMainLooper());
  private static int createdCount = 0;
  private static int startedCount = 0;
  private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      ++createdCount;
      if (createdCount == 1) {
        // A new activity arriving during the idle delay cancels the pending cache clear, so the
        // caches survive a short gap with no activities.
        mainHandler.removeCallbacks(idleTask);
      }
    }

    public final void onActivityDestroyed(Activity activity) {
      --createdCount;
      if (createdCount == 0) {
        // In debug mode the caches are cleared 5 seconds after the last activity is destroyed;
        // otherwise after 300,000 ms, which is five minutes.
        long delay = AppContext.debugMode ? 5000L : 300000L;
        mainHandler.postDelayed(idleTask, delay);
      }

    }

    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityResumed(Activity activity) {
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public final void onActivityStarted(Activity activity) {
      ++startedCount;
      // Only the 0-to-1 change broadcasts. When switching between two activities the new one
      // starts before the old one stops, so the count goes 1, 2, 1 and no extra foreground or
      // background broadcast is sent.
      if (startedCount == 1) {
        Intent intent = new Intent("com.kc.action.enter_foreground");
        intent.setPackage(AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(intent);
      }
    }

    public final void onActivityStopped(Activity activity) {
      --startedCount;
      if (startedCount == 0) {
        Intent intent = new Intent("com.kc.action.enter_background");
        intent.setPackage(AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(intent);
      }
    }
  };
  private static Runnable idleTask = () -> runTasks();

  private AppForegroundMonitor() {
    ((Application)AppContext.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  public static AppForegroundMonitor getInstance() {
    if (instance == null) {
      synchronized(AppForegroundMonitor.class) {
        if (instance == null) {
          instance = new AppForegroundMonitor();
        }
      }
    }

    return instance;
  }

  /**
   * Exceptions from either cache are printed and swallowed, so they do not propagate out of the
   * posted main-thread task.
   */
  private static void runTasks() {
    try {
      ImageFetcher.getInstance().clearMemoryCache();
      ImageMemoryCache.get(AppContext.getContext()).clearMemory();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
