/*
 * Sends weather-related events through static calls to AnalyticsSdk, and several of them also
 * write a readable line to WeatherLog. Query events share the "Weather_Query" event with the
 * outcome as the "Behavior" value. Click, cancel and notification events put a single key and
 * value into a map before logging it.
 */
package com.galbevio.emoji;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class WeatherAnalytics {
    public static long queryStartTime;
    public static long queryEndTime;

    public static void reportQueryStart() {
        AnalyticsSdk.logEvent("Weather_Query", "Behavior", "Start");
    }

    public static void reportQuerySuccess() {
        WeatherLog.log("Weather_Query_Success");
        AnalyticsSdk.logEvent("Weather_Query", "Behavior", "Success");
    }

    public static void reportQueryFail(String str) {
        StringBuilder sb = new StringBuilder("Fail_");
        sb.append(str);
        // Failure reasons reach analytics as "Fail_" followed by the reason.
        AnalyticsSdk.logEvent("Weather_Query", "Behavior", sb.toString());
    }

    static void reportLocationFailed(String str) {
        AnalyticsSdk.logEvent("Weather_LocationFailed", "Failed", str);
    }

    /**
     * Reports the current local half-hour slot under the key str plus "Time", and logs the same
     * slot.
     */
    public static void reportNotificationTime(String str) {
        String key;
        Calendar instance = Calendar.getInstance();
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the hour is 0 to 23.
        int hour = instance.get(11);
        int minute = instance.get(12);
        Map hashMap = new HashMap();
        int nextHour = hour + 1;
        // At 14:45 the slot is "14:30-15:00", at 14:10 it is "14:00-14:30", and at 23:45 nextHour
        // gives "23:30-24:00".
        if (minute >= 30) {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append("Time - ");
            sb.append(hour);
            sb.append(":30-");
            sb.append(nextHour);
            sb.append(":00");
            WeatherLog.log(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str);
            sb2.append("Time");
            key = sb2.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append(hour);
            sb3.append(":30-");
            sb3.append(nextHour);
            sb3.append(":00");
            hashMap.put(key, sb3.toString());
        } else {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(str);
            sb4.append("Time - ");
            sb4.append(hour);
            sb4.append(":00-");
            sb4.append(hour);
            sb4.append(":30");
            WeatherLog.log(sb4.toString());
            StringBuilder sb5 = new StringBuilder();
            sb5.append(str);
            sb5.append("Time");
            key = sb5.toString();
            StringBuilder sb6 = new StringBuilder();
            sb6.append(hour);
            sb6.append(":00-");
            sb6.append(hour);
            sb6.append(":30");
            hashMap.put(key, sb6.toString());
        }
        AnalyticsSdk.logEvent("WeatherNotificationEvent", hashMap);
    }

    public static void reportForecastClick(int i, String str) {
        StringBuilder sb = new StringBuilder("Forecast");
        sb.append(i);
        sb.append("Clicked - ");
        sb.append(str);
        WeatherLog.log(sb.toString());
        Map hashMap = new HashMap();
        StringBuilder sb2 = new StringBuilder("Forecast");
        sb2.append(i);
        sb2.append("Clicked");
        // The key embeds the forecast index, e.g. i = 2 gives "Forecast2Clicked", with str as the
        // value.
        hashMap.put(sb2.toString(), str);
        AnalyticsSdk.logEvent("WeatherForecastEvent", hashMap);
    }

    public static void reportCancelPosition(String str) {
        StringBuilder sb = new StringBuilder("Weather_Info_CancelPosition : ");
        sb.append(str);
        WeatherLog.log(sb.toString());
        Map hashMap = new HashMap();
        hashMap.put("CancelPosition", str);
        AnalyticsSdk.logEvent("WeatherInfoEvent", hashMap);
    }

    public static void reportElementClick(String str) {
        StringBuilder sb = new StringBuilder("WeatherElementClicked - ");
        sb.append(str);
        WeatherLog.log(sb.toString());
        // The element name is sent as the "ElementName" value of a single event.
        AnalyticsSdk.logEvent("WeatherElementEvent", "ElementName", str);
    }
}
