package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON request to the app's server and hands the JSON answer to callback, on the looper of
 * the thread that called start().
 */
public final class ServerConnection {

    public interface ResponseCallback {
        void onSuccess(JSONObject data);

        void onError(ServiceError error);
    }

    final Context context;
    private final HttpRequest request;
    public ResponseCallback callback;

    public ServerConnection(Context context, String url, HttpRequest.HttpMethod method, JSONObject params) {
        this.context = context;
        this.request = new HttpRequest(url, method, params);
    }

    public void start() {
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        request.setFinishedListener(new HttpRequest.FinishedListener() {
            @Override
            public void onFinished(HttpRequest r) {
                if (r.getState() == HttpRequest.State.CANCELLED) {
                    post(handler, null, new ServiceError(-1, "Cancelled"));
                    return;
                }
                try {
                    post(handler, new JSONObject(new String(r.responseBody, "UTF-8")), null);
                } catch (JSONException | java.io.UnsupportedEncodingException e) {
                    post(handler, null, new ServiceError(r.statusCode, "Bad response: " + e.getMessage()));
                }
            }

            @Override
            public void onFailed(HttpRequest r, HttpError error) {
                post(handler, null, new ServiceError(error.code, error.message));
            }
        });
        request.startAsync();
    }

    private void post(Handler handler, final JSONObject data, final ServiceError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
