/*
 * Provides one shared pair of handlers. One runs on a background thread started when the instance
 * is built, and the other on the main looper.
 */
package com.galbevio.emoji;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class HandlerHub
{
  public Handler workerHandler;
  public Handler mainHandler;
  
  private HandlerHub()
  {
    HandlerThread thread = new HandlerThread("net.vallara.goldeneye");
    thread.start();
    workerHandler = new Handler(thread.getLooper());
    mainHandler = new Handler(Looper.getMainLooper());
  }
  
  public static final class InstanceHolder
  {
    /**
     * Built when InstanceHolder is first used, and JVM class initialisation ensures this happens
     * only once across threads.
     */
    private static final HandlerHub instance = new HandlerHub();

    public static HandlerHub getInstance()
    {
      return instance;
    }
  }
}
