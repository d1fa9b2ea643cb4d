/*
 * Sends a single weather lookup to the configured server and reports the outcome through a
 * WeatherQueryListener. start builds a GET request whose URL comes from remote configuration and
 * whose parameters carry either a keyword or the coordinates. The completion callbacks parse the
 * body into a WeatherResponse, or log a failure event to analytics. The request field holds the
 * running download so that cancel can stop it.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the weather service for a location (or keyword) and reports the parsed
 * response to a listener.
 */
public class WeatherQuery {

    private static final String TAG = "com.galbevio.emoji.ezm";

    private FileDownloader request;
    
    private double latitude;
    private double longitude;
    private String keyword;

    private WeatherQueryListener listener;

    public WeatherQuery(double lat, double lng, WeatherQueryListener listener) {
        latitude     = lat;
        longitude    = lng;
        this.listener= listener;
    }

    // -------------------------------------------------------------------------
    // Private helper methods
    // -------------------------------------------------------------------------
    /**
     * Builds the weather query request, or returns null when the server domain or
     * app id is not configured.
     */
    private FileDownloader buildRequest() {
        // A missing domain or app id returns null, so start sends nothing and the listener is
        // never called.
        String domain = RemoteConfig.getString("", new String[]{"libCommons", "Domain"});
        if (domain.isEmpty()) {
           DebugLog.logError(TAG, "Server domain is not properly configured at \"libCommons\", \"Domain\"");
           return null;
        }
        String appId = RemoteConfig.getString("", new String[]{"libCommons", "AppID"});
        if (appId.isEmpty()) {
           DebugLog.logError(TAG, "App ID is not properly configured at \"libCommons\", \"AppID\"");
           return null;
        }
        // With app id 42, the path is the domain followed by /app42/weather/query.
        String url = domain + "/app" + appId + "/weather/query";
        FileDownloader request = new FileDownloader(url, HttpRequest.HttpMethod.GET, buildParams());

        request.setCompletionListener(new FileDownloader.CompletionListener() {

            @Override
            public void onCompleted(FileDownloader downloader) {
                DebugLog.logWarning(TAG, "Query finished");
                JSONObject json = downloader.getBody();

                String[] kv;
                if (json == null) {
                    DebugLog.logError(TAG, "Weather query failed, connection response does not contain a body");
                    kv = new String[] { "Result", "no response body" };
                } else {
                    JSONObject response = json.optJSONObject("response");
                    String error = null;
                    // optString yields an empty string for a missing error key, so a body without
                    // a response object or without an error falls through to reading data.
                    if (response == null) {
                    } else {
                        error = response.optString("error");
                    }
                    if (!TextUtils.isEmpty(error)) {
                        DebugLog.logError(TAG, "Weather query failed with error: " + error);
                        kv = new String[] { "Result", error };
                    } else {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            try {
                                WeatherResponse weather = new WeatherResponse(data);

                                // The return skips the analytics event and the failure callback,
                                // so each completion reaches the listener once.
                                listener.onResult(true, weather);

                                return;
                            } catch (WeatherResponse.WeatherResponseException e) {
                                e.printStackTrace();
                                kv = new String[] { "Result", "response parse exception" };
                            }
                        } else {
                            DebugLog.logError(TAG, "Weather query failed, \"data\" does not exist");
                            kv = new String[] { "Result", "response no data" };
                        }
                    }
                }

                // Every failure branch above sets kv to a single Result key and its reason before
                // this event.
                AnalyticsSdk.logEvent("WeatherQueryFailed", kv);

                listener.onResult(false, null);

            }

            @Override
            public void onFailed(StatusMessage e) {
                DebugLog.logWarning(TAG, "Weather query failed" + e);

                AnalyticsSdk.logEvent("WeatherQueryFailed", "Result", e == null ? "no error info" : e.message);

                listener.onResult(false, null);
            }
        });

        return request;
    }

    private JSONObject buildParams() {
        JSONObject json = new JSONObject();

        try {
            if (!TextUtils.isEmpty(keyword)) {
                json.put("keyword", keyword);
            } else {
                // Locale.US fixes the decimal point, since a locale that uses commas would make
                // the array text parse as four numbers. Coordinates are rounded to four decimals,
                // so 37.77493 is sent as 37.7749.
                JSONArray array = new JSONArray(String.format(Locale.US, "[%.4f,%.4f]", latitude, longitude));
                json.put("location", array);
            }

            // The app id is read again here as an integer from the same configuration key.
            json.put("app_id", RemoteConfig.getInt(0, "libCommons", "AppID"));
            json.put("bundle_id", AppContext.getContext().getPackageName());
            json.put("request_ts", System.currentTimeMillis() / 1000);
            json.put("lang", "EN");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * request is only replaced when a request was built and started.
     */
    public final void start() {
        FileDownloader newRequest = buildRequest();
        if (newRequest != null) {
            newRequest.start();
            request = newRequest;
        }
    }

    /**
     * Clearing the field makes a second cancel do nothing.
     */
    public final void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
