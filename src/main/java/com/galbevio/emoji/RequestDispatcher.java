/*
 * Serialises server API requests on one background thread named AcbService and coalesces them by
 * path. DispatchRun first answers from an LRU cache of parsed results, then joins an in-flight
 * call for the same path. Only when neither applies does it start a POST through ServerConnection.
 * When that call ends, every waiter on the path gets the result or an error, and the path's entry
 * is removed so a later request starts afresh.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class RequestDispatcher
{
  static final RequestDispatcher instance = new RequestDispatcher();
  Handler handler;
  /**
   * sizeOf returns 1, so the limit of 100 counts entries: the 101st path evicts the least recently
   * used result.
   */
  LruCache<String, ApiResult> cache;
  /**
   * Maps a path to the requests waiting on one in-flight connection. An entry exists from the
   * first request until the response or error is handled.
   */
  Map<String, ArrayList<ServerApiRequest>> pendingRequests = new HashMap();

  private RequestDispatcher()
  {
    HandlerThread thread = new HandlerThread("AcbService");
    thread.start();
    this.handler = new Handler(thread.getLooper());
    this.cache = new LruCache<String, ApiResult>(100)
    {
      @Override
      protected int sizeOf(String key, ApiResult value)
      {
        return 1;
      }
    };
  }

  static final class DispatchRun
        implements Runnable
  {
      final RequestDispatcher dispatcher;
      final ServerApiRequest request;
      final Context context;

      public final void run()
      {
          final String path = request.getPath();
          // A hit is posted straight to the request's handler with no network call. Only non-null
          // successful results are cached, so failed paths are fetched again next time.
          ApiResult cachedResult = dispatcher.cache.get(path);
          if (cachedResult != null)
          {
              Logger.debug("ServerAPIConnection - from cache, key=" + path + " object=" + cachedResult);
              request.postResult(cachedResult);
              return;
          }
          ArrayList<ServerApiRequest> waitingRequests = dispatcher.pendingRequests.get(path);
          // Another request already started a call for this path, so this one just joins its list.
          if (waitingRequests != null)
          {
              Logger.debug("ServerAPIConnection - attached, key=" + path);
              waitingRequests.add(request);
              return;
          }
          waitingRequests = new ArrayList<>();
          waitingRequests.add(request);
          dispatcher.pendingRequests.put(path, waitingRequests);
          String url = request.getUrl();
          JSONObject params = request.buildParams();
          Logger.debug("ServerAPIConnection - start, key=" + path + " url=" + url + "\nparameter=" + params);
          ServerConnection connection = new ServerConnection(context, url, HttpRequest.HttpMethod.POST, params);
          connection.callback = new ServerConnection.ResponseCallback()
          {
              // Hands the error to every request waiting on this path, then drops them.
              private void notifyFailure(ServiceError error)
              {
                  ArrayList<ServerApiRequest> requests = dispatcher.pendingRequests.get(path);
                  if (requests != null)
                      for (ServerApiRequest pendingRequest : requests)
                          pendingRequest.handler.post(new ServerApiRequest.FailurePost(pendingRequest, error));
                  // Removing the entry lets the next request for this path open a new connection
                  // instead of joining a finished one.
                  dispatcher.pendingRequests.remove(path);
              }

              public final void onSuccess(JSONObject data)
              {
                  Logger.debug("ServerAPIConnection - success, key=" + path + ", response=" + data);
                  JSONObject object = data.optJSONObject("data");
                  JSONObject meta = data.optJSONObject("meta");
                  // A response counts only with meta.code 200, as in
                  // {"meta":{"code":200},"data":{...}}. Any other code, or a missing meta, becomes
                  // ServiceError(1, "DataError") for all waiters.
                  if ((meta != null) && (meta.optInt("code") == 200))
                  {
                      ApiResult result = null;
                      // With no data object the parser is skipped, and a null result is posted to
                      // each waiter and not cached.
                      if (object != null)
                          result = request.parseResponse(object);
                      if (result != null)
                          dispatcher.cache.put(path, result);
                      Logger.debug("ServerAPIConnection - object created, key=" + path + " object=" + result);
                      ArrayList<ServerApiRequest> requests = dispatcher.pendingRequests.get(path);
                      if (requests != null)
                          for (ServerApiRequest pendingRequest : requests)
                              pendingRequest.postResult(result);
                      dispatcher.pendingRequests.remove(path);
                      return;
                  }
                  Logger.debug("ServerAPIConnection - data error");
                  ServiceError error = new ServiceError(1, "DataError");
                  notifyFailure(error);
              }

              public final void onError(ServiceError error)
              {
                  Logger.debug("ServerAPIConnection - failure, key=" + path + ", error=" + error);
                  notifyFailure(error);
              }
          };
          connection.start();
      }

      DispatchRun(RequestDispatcher dispatcher, ServerApiRequest request, Context context)
      {
          this.dispatcher = dispatcher;
          this.request = request;
          this.context = context;
      }
  }
}
