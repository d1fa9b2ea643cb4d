/*
 * Unchecked exception for weather API errors that only passes its message up.
 */
package com.galbevio.emoji;

public class WeatherApiException extends WeatherRuntimeException {
	public WeatherApiException(String str) {
		super(str);
	}
}
