package com.galbevio.emoji;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class RequestDispatcher
{
  static final RequestDispatcher instance = new RequestDispatcher();
  Handler handler;
  LruCache<String, ApiResult> cache;
  Map<String, ArrayList<ServerApiRequest>> pendingRequests = new HashMap();

  private RequestDispatcher()
  {
    // All dispatch work runs on this single thread, so the cache and pendingRequests are used
    // without locks there.
    HandlerThread thread = new HandlerThread("AcbService");
    thread.start();
    this.handler = new Handler(thread.getLooper());
    // sizeOf returns 1, so the limit of 100 counts entries, not bytes.
    this.cache = new LruCache<String, ApiResult>(100)
    {
      @Override
      protected int sizeOf(String key, ApiResult value)
      {
        return 1;
      }
    };
  }
}
