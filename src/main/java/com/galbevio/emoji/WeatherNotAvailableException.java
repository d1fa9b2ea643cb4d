/*
 * More specific WeatherApiException that only forwards its message.
 */
package com.galbevio.emoji;

public final class WeatherNotAvailableException extends WeatherApiException {
	public WeatherNotAvailableException(String str) {
		super(str);
	}
}
