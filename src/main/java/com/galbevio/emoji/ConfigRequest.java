package com.galbevio.emoji;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One config request with a JSON body. execute() runs it on the calling thread and reports to
 * callback: the response as a JSON object, or the failure (a body that is no JSON object fails with
 * code -2). After cancel() nothing is reported.
 */
public final class ConfigRequest {
    public interface ConfigRequestCallback {
        void onSuccess(JsonObject response);

        void onFailure(ConfigError error);
    }

    public ConfigRequestCallback callback;
    private final HttpRequest request;

    public ConfigRequest(Context context, String url, HttpRequest.HttpMethod method, JSONObject body) {
        request = new HttpRequest(url, method, body);
    }

    public void execute() {
        request.setFinishedListener(new HttpRequest.FinishedListener() {
            @Override
            public void onFinished(HttpRequest finished) {
                if (finished.getState() != HttpRequest.State.FINISHED) {
                    return;
                }
                JsonObject response;
                try {
                    response = JsonParser.parseString(new String(finished.responseBody, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    callback.onFailure(new ConfigError(-2, "response is no JSON object: " + e.getMessage()));
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(HttpRequest failed, HttpError error) {
                callback.onFailure(new ConfigError(error.code, error.message));
            }
        });
        request.start();
    }

    public void cancel() {
        request.cancel();
    }
}
