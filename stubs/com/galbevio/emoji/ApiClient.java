// Stand-in for display.io SDK 2.0 (io.display.sdk.ApiClient, flattened into this package): sends requests to the display.io ad server. The stand-in
// has no ad server: every request is answered, on the main thread, with one placeholder HTML interstitial.
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    public interface Callback {
        void onResponse(JSONObject response);

        void onError(String message);
    }

    public JSONObject buildRequest(JSONObject body) throws JSONException {
        JSONObject request = new JSONObject(body.toString());
        request.put("sdkVersion", "2.0.0.10");
        return request;
    }

    public static void send(final JSONObject request, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("status", "ok");
                    response.put("placement", request.optString("placement"));
                    JSONObject data = new JSONObject();
                    data.put("markup", "<html><head></head><body><h1>Ad</h1></body></html>");
                    data.put("w", 320);
                    data.put("h", 480);
                    JSONObject ad = new JSONObject();
                    ad.put("type", "interstitial");
                    ad.put("subtype", "html");
                    ad.put("data", data);
                    response.put("ads", new org.json.JSONArray().put(ad));
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                    return;
                }
                callback.onResponse(response);
            }
        });
    }
}
