/*
 * Base for requests run by RequestDispatcher. Subclasses supply the path (the cache and coalescing
 * key), the URL, the POST parameters, response parsing and result delivery. execute binds a
 * Handler to the calling thread and queues the work on the dispatcher thread. postResult later
 * sends the result back through that Handler.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

abstract class ServerApiRequest
{
  /**
   * Null until execute runs. Once it is set, further execute calls return at once, so each
   * instance runs a single time.
   */
  Handler handler;

  protected ServerApiRequest()
  {
  }

  protected abstract ApiResult parseResponse(JSONObject data);

  protected abstract String getUrl();

  protected abstract void deliverResult(final ApiResult apiResult);

  protected abstract JSONObject buildParams();

  final void postResult(final ApiResult apiResult)
  {
    this.handler.post(new Runnable()
    {
      public final void run()
      {
        ServerApiRequest.this.deliverResult(apiResult);
      }
    });
  }

  protected abstract String getPath();

  public void execute()
  {
    if (this.handler != null)
      return;
    // new Handler() uses the calling thread's Looper, so execute must be called on a thread that
    // has one.
    this.handler = new Handler();
    final Context context = AppContext4.getContext();
    final RequestDispatcher dispatcher = RequestDispatcher.instance;
    dispatcher.handler.post(new RequestDispatcher.DispatchRun(dispatcher, this, context));
  }

  static final class FailurePost
        implements Runnable
  {
      final ServerApiRequest request;
      final ServiceError error;

      public final void run() {
          // errors are not delivered to the request
      }

      FailurePost(ServerApiRequest request, ServiceError error)
      {
          this.request = request;
          this.error = error;
      }
  }
}
