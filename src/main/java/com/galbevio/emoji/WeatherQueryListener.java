/*
 * Receives a query outcome: true with the parsed response, or false with null.
 */
package com.galbevio.emoji;

public interface WeatherQueryListener {
    public void onResult(boolean result, WeatherResponse weather);
}
