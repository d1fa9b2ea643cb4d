/*
 * Parses one hourly entry of a weather JSON reply into a condition, temperatures, a precipitation
 * chance and an hour. Each out-of-range number is replaced with WeatherResponse.MISSING_VALUE. The
 * condition is decoded from the icon code first, and from the text description only when that
 * fails.
 */
package com.galbevio.emoji;

import org.json.JSONObject;

public final class HourlyForecast {
	protected WeatherResponse.WeatherCondition condition;
	protected String description;
	protected int tempC;
	protected int tempF;
	protected int precipitationChance;
	protected int hour;

	
	public HourlyForecast(JSONObject json) {
		this.condition = com.galbevio.emoji.WeatherResponse.WeatherCondition.fromIcon(json.optString("icon"));
		this.description = json.optString("condition");
		
		// This fallback applies when the icon is absent (optString gives "") or is not a known
		// code.
		if (this.condition == com.galbevio.emoji.WeatherResponse.WeatherCondition.UNKNOWN) {
			this.condition = com.galbevio.emoji.WeatherResponse.WeatherCondition.fromName(this.description);
		}
		JSONObject temperature = json.optJSONObject("temp");
		// With no "temp" object, tempC and tempF stay 0 rather than MISSING_VALUE.
		if(temperature!=null){
			this.tempC = temperature.optInt("metric", WeatherResponse.MISSING_VALUE);
			// A metric value of 70 exceeds 68 and becomes -999; a missing value is already -999
			// and also fails the check.
			if(!com.galbevio.emoji.WeatherValidator.isValidCelsius(tempC)){
				tempC = WeatherResponse.MISSING_VALUE;
			}
			
			this.tempF = temperature.optInt("english", WeatherResponse.MISSING_VALUE);
			if(!com.galbevio.emoji.WeatherValidator.isValidFahrenheit(tempF)){
				tempF = WeatherResponse.MISSING_VALUE;
			}
		}
		
		this.precipitationChance = json.optInt("pop", WeatherResponse.MISSING_VALUE);
		if(!com.galbevio.emoji.WeatherValidator.isValidPercentage(precipitationChance)){
			precipitationChance = WeatherResponse.MISSING_VALUE;
		}
		
		JSONObject time = json.optJSONObject("FCTTIME");
		// With no FCTTIME object, hour stays 0; a value of 24 or more becomes MISSING_VALUE.
		if(time!=null){
			this.hour = time.optInt("hour", WeatherResponse.MISSING_VALUE);
			if(!(0<=hour && hour < 24)){
				this.hour = WeatherResponse.MISSING_VALUE;
			}
		}
	}
	
	public final WeatherResponse.WeatherCondition getCondition() {
		return condition;
	}

	public final int getTempC() {
		return tempC;
	}

	public final int getTempF() {
		return tempF;
	}

	@Override
	public final String toString() {
		return "Condition: " + condition + 
				" desc: " + description +
				" tempC: " + tempC +
				" tempF: " + tempF;
	}
}
