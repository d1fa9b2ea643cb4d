/*
 * Runs one weather lookup for the current location and delivers the result to a callback and a
 * notification. startQuery takes coordinates from LocationProvider2 and runs a WeatherQuery. It
 * accepts a response only if today's forecast condition is in the supported set or debug logging
 * is on. Accepted responses are cached with their record time and reported through notifySuccess.
 * Every failure path, from missing coordinates to a rejected or failed query, goes through
 * loadCachedWeather, which reuses the cache only if it was written on the same calendar day and
 * otherwise reports failure with a reason string.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.galbevio.emoji.WeatherResponse.WeatherCondition;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherFetcher {

    /**
     * Receives true with the response on success, or false with a null response on failure.
     */
    public static interface WeatherCallback {
        void onResult(boolean succeeded, WeatherResponse response);
    }

    private WeatherCallback callback;
    /**
     * Stores the application context, so the fetcher does not hold on to the activity that created
     * it.
     */
    private Context appContext;
    /**
     * Set only once coordinates are available and never reset, so a fetcher that reached the query
     * step will not query again.
     */
    private WeatherQuery weatherQuery;
    private long startTime;

    public WeatherFetcher(Context context, WeatherCallback callback) {
        this.appContext = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Also posts today's forecast as a notification, so the response must hold at least one daily
     * forecast.
     */
    final void notifySuccess(WeatherResponse response) {
        System.currentTimeMillis();
        WeatherAnalytics.reportQuerySuccess();
        // Today's forecast goes to the notification; its tap opens the weather screen.
        WeatherNotification.post(this.appContext, response.dailyForecasts.get(0), false);
        if (this.callback != null) {
            this.callback.onResult(true, response);
        }
    }

    private void notifyFailure(String detailInfo) {
        System.currentTimeMillis();
        WeatherAnalytics.reportQueryFail(detailInfo);
        if (this.callback != null) {
            this.callback.onResult(false, null);
        }
    }

    public final void startQuery() {
        // Calls made while a query exists return at once; if no coordinates were found, the field
        // stays null and a later call tries again.
        if (this.weatherQuery != null) {
            return;
        }
        this.startTime = System.currentTimeMillis();
        WeatherAnalytics.reportQueryStart();
        Pair<Double, Double> coordinate = LocationProvider2.getCoordinates();
        if (coordinate != null) {
            WeatherLog.log("AcbWeatherActivity - queryWeather : " + (coordinate.first) + "-" + (coordinate.second) +" : " + LocationProvider2.getCity()+" - "+LocationProvider2.getCountry());
            this.weatherQuery = new WeatherQuery((coordinate.first), (coordinate.second), new WeatherQueryListener() {
                @Override
                public final void onResult(boolean succeeded, WeatherResponse response) {
                    String log;
                    if (succeeded) {
                        boolean accepted = false;
                        // An empty daily forecast list counts as not accepted and leads to the
                        // cache fallback.
                        if (response != null && response.dailyForecasts.size() != 0) {
                            boolean supporting = false;
                            WeatherCondition icon = response.dailyForecasts.get(0).getIcon();
                            // Conditions not listed here leave supporting false.
                            switch (icon) {
                                case SUNNY:
                                case MOSTLY_SUNNY:
                                case PARTLY_SUNNY:
                                case WARM:
                                case CLEAR:
                                case CLOUDY:
                                case MOSTLY_CLOUDY:
                                case PARTLY_CLOUDY:
                                case DRIZZLE:
                                case RAIN:
                                case CHANCE_OF_RAIN:
                                case RAIN_SHOWER:
                                case STORM:
                                case CHANCE_OF_STORM:
                                case FLURRIES:
                                case CHANCE_OF_FLURRY:
                                case SNOW:
                                case CHANCE_OF_SNOW:
                                case SNOW_SHOWER:
                                case THUNDERSTORM:
                                case CHANCE_OF_THUNDERSTORM:
                                case SCATTERED_THUNDERSTORM:
                                case OVERCAST:
                                    supporting = true;
                                    break;
                            }
                            WeatherLog.log("Weather " + icon.name() + " support : "+ supporting);
                            // Debug builds accept any weather condition.
                            if (Logger.isDebugEnabled() || supporting) {
                                accepted = true;
                            }
                        }
                        if (accepted) {
                            WeatherFetcher localWeatherFetcher = WeatherFetcher.this;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // If the response has no JSON, parsing the empty string throws, so
                                // nothing is cached but success is still reported.
                                jsonObject.put("weather_result", new JSONObject(response.json != null ? response.json.toString() : ""));
                                jsonObject.put("record_time", System.currentTimeMillis());

                                PreferenceStore storage = localWeatherFetcher.getStorage();
                                storage.putString("weather", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            localWeatherFetcher.notifySuccess(response);
                            return;
                        }
                        // Each failure kind passes its own reason, which becomes the failure
                        // detail when no same-day cache exists.
                        WeatherFetcher.this.loadCachedWeather("UnsupportedWeather");
                        log = "不支持当前天气!";
                    } else {
                        WeatherFetcher.this.loadCachedWeather("QueryWeather");
                        log = "AcbWeatherActivity - queryWeather: 请求天气失败！";
                    }
                    WeatherLog.log(log);
                }
            });
            this.weatherQuery.start();
            return;
        }
        loadCachedWeather("GetLocation");
    }

    final PreferenceStore getStorage() {
        // The write in startQuery and the read in loadCachedWeather must use this same store name
        // for the cache to be found.
        return PreferenceStore.getInstance(this.appContext, "com.bravoria.weather.plugin.weather");
    }

    final void loadCachedWeather(String reason) {
        // A missing entry reads as the empty string and leads straight to failure.
        String jsStr = getStorage().getString("weather", "");
        if (!TextUtils.isEmpty(jsStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsStr);
                JSONObject json = jsonObject.getJSONObject("weather_result");
                long timestamp = jsonObject.getLong("record_time");
                WeatherResponse response = new WeatherResponse(json);

                // Compared in the device's calendar, so a record made at 23:50 is rejected at
                // 00:10 the next day although it is only twenty minutes old.
                Calendar now = Calendar.getInstance();
                Calendar record = Calendar.getInstance();
                record.setTimeInMillis(timestamp);

                // Cached weather is only reused on the day it was recorded.
                if (now.get(Calendar.YEAR) == record.get(Calendar.YEAR)
                        && now.get(Calendar.MONTH) == record.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) == record.get(Calendar.DAY_OF_MONTH)) {
                    this.notifySuccess(response);
                    return;
                }
            } catch (JSONException e) {
            } catch (WeatherResponse.WeatherResponseException e) {
            }
        }
        // Reached when there is no cache, the cache cannot be parsed, or it is from another day.
        this.notifyFailure(reason);
    }

    public final void cancel() {
        // After cancel, any result that still arrives updates the cache and the notification but
        // reaches no callback.
        if (this.weatherQuery != null) {
            this.weatherQuery.cancel();
        }
        this.callback = null;
    }
}
