/*
 * Sends weather log lines to LogHelper tagged "LibWeather"; null becomes "null".
 */
package com.galbevio.emoji;

public final class WeatherLog {
    public static void log(String string) {
        LogHelper.log("LibWeather", String.valueOf(string));
    }
}
