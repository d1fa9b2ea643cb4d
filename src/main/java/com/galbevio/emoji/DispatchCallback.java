package com.galbevio.emoji;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A GIF API request: url plus params (or a URL built once by buildUrl). Run on GifExecutor, it
 * fetches the JSON answer, keeps its "next" position for the tag and gives the parsed items
 * ("tags" or "results") to the callback on the main thread.
 */
public abstract class DispatchCallback implements Runnable {
    public String tag;
    public int limit;
    public String url;
    public int offset;
    public final Map<String, String> params = new LinkedHashMap<>();
    public StringBuilder urlBuilder;
    protected final LoadingCallback callback;

    public DispatchCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    public final void addParam(String name, String value) {
        params.put(name, value);
    }

    public final String buildUrl() {
        urlBuilder = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.append(urlBuilder.indexOf("?") < 0 ? "?" : "&").append(param.getKey()).append("=");
            try {
                urlBuilder.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return urlBuilder.toString();
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        try {
            // With params the URL is built now, so a "pos" added for the next page is sent.
            String address = urlBuilder == null || !params.isEmpty() ? buildUrl() : urlBuilder.toString();
            HttpRequest request = new HttpRequest(address, HttpRequest.HttpMethod.GET);
            request.start();
            if (request.getState() != HttpRequest.State.FINISHED) {
                throw new java.io.IOException("request failed: " + address);
            }
            JSONObject answer = new JSONObject(new String(request.responseBody, "UTF-8"));
            GifPosCache.getInstance().setNextPos(tag, answer.optString("next", null));
            JSONArray tags = answer.optJSONArray("tags");
            final List<GifItem> items = tags != null ? new GifTagItem.GifTagItemParser(tags).parse()
                    : new GifItemParser(answer.optJSONArray("results")).parse();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onResults(items, DispatchCallback.this);
                }
            });
        } catch (Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        MainHandler.getInstance().mainHandler.post(runnable);
    }
}
