/*
 * Range checks for weather values: each numeric method returns true only inside inclusive bounds,
 * and isValidDate parses month/day strictly.
 */
package com.galbevio.emoji;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class WeatherValidator {

	public static boolean isValidSpeed(double speed) {
		return 0 <= speed && speed <= 200;
	}

	public static boolean isValidCelsius(int temperature) {
		return -93 <= temperature && temperature <= 68;
	}

	@SuppressLint("DefaultLocale")
	public static boolean isValidDate(int month, int day) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		// Strict parsing rejects 2/30 instead of rolling it over to March 1.
		format.setLenient(false);

		try {
			// The unparsed year defaults to 1970, which is not a leap year, so 2/29 is rejected as
			// well.
			format.parse(String.format("%d/%d", month, day));
		} catch (ParseException e) {
			return false;
		}

		return true;
	}

	public static boolean isValidPercentage(double percentage) {
		return percentage >= 0 && percentage <= 100f;
	}

	public static boolean isValidFahrenheit(int temperature) {
		return -136 <= temperature && temperature <= 154;
	}

}
