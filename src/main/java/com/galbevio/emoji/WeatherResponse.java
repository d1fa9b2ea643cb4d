/*
 * Parses a weather query JSON reply into a current condition, a list of daily forecasts and a list
 * of hourly forecasts. The constructor works in this order: error check, location, current
 * condition, daily entries under forecast.simpleforecast.forecastday, hourly_forecast, and finally
 * a post-processing pass, switched by remote config, that patches the current condition from the
 * first hourly entry. A missing section logs and returns early, leaving later fields unfilled;
 * only an error object in the reply throws. The nested enums map wind and condition text, and icon
 * codes, to constants.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherResponse {
	private static final String TAG = "ezo";
	private static final String LOG_TAG = TAG + ".ResponseParse";
	
	/**
	 * The -999 sentinel lies outside every WeatherValidator range, so it cannot be mistaken for a
	 * real reading.
	 */
	public static int MISSING_VALUE = -999;
	private String location;
	private String timezone;
	
	public com.galbevio.emoji.WeatherCondition currentCondition;
	public List<WeatherForecast> dailyForecasts;
	private List<com.galbevio.emoji.HourlyForecast> hourlyForecasts;
	/**
	 * The reply is kept as given, even when it is null.
	 */
	public JSONObject json;

	public WeatherResponse(JSONObject json) throws WeatherResponseException {
		// Both lists exist before any early return, so callers see empty lists rather than null;
		// the capacities are only sizing hints.
		this.dailyForecasts = new ArrayList<com.galbevio.emoji.WeatherForecast>(10);
		this.hourlyForecasts = new ArrayList<com.galbevio.emoji.HourlyForecast>(24);
		this.json = json;
		// On null input, currentCondition, location and timezone stay null.
		if(json == null){
			Logger.logError(LOG_TAG , "Data is null, query may have failed");
			return;
		}
		JSONObject jsonResponse = json.optJSONObject("response");
		if(jsonResponse!=null){
			// An error object under "response" aborts parsing with its description, or with ""
			// when that is absent.
			JSONObject jsonError = jsonResponse.optJSONObject("error");
			if(jsonError!=null){
				throw new WeatherResponseException(jsonError.optString("description"));
			}
		}

		JSONObject locationObject = json.optJSONObject("location");
		// Without a location object, location and timezone stay null.
		if(locationObject!=null){
			this.location 		= locationObject.optString("l");	
			this.timezone 		= locationObject.optString("tz_long");
		}
		// current condition
		this.currentCondition = new com.galbevio.emoji.WeatherCondition(json);
		//forecasts
		JSONObject forecastObject = json.optJSONObject("forecast");
		// Returning here also skips the hourly list and post-processing, so a reply without daily
		// data yields an empty hourly list.
		if(forecastObject==null){
			Logger.logError(LOG_TAG , "No forecast found in weather query response");
			return;
		}
		JSONObject simpleforecast = forecastObject.optJSONObject("simpleforecast");
		if(simpleforecast==null){
			Logger.logError(LOG_TAG , "No simpleforecast found under forecast object");
			return;
		}
		JSONArray json_daily_forecasts = simpleforecast.optJSONArray("forecastday");
		if(json_daily_forecasts==null){
			Logger.logError(LOG_TAG , "No forecastday found under simpleforecast object");
			return;
		}
		int length = json_daily_forecasts.length();
		Logger.logInfo(LOG_TAG, "Daily forecast contains " + length +" items");
		// optJSONObject(i) yields null for an entry that is not an object, and that null is passed
		// on as is.
		for(int i=0; i<length;i++){
			WeatherForecast weatherForecast = new WeatherForecast(json_daily_forecasts.optJSONObject(i));
			this.dailyForecasts.add(weatherForecast);
		}
		// hourly forecast
		JSONArray json_hourly_forecasts = json.optJSONArray("hourly_forecast");
		// A missing hourly array only logs; parsing continues, and the post-processing below then
		// sees an empty list.
		if(json_hourly_forecasts!=null){
			for(int i=0; i<json_hourly_forecasts.length();i++){
				com.galbevio.emoji.HourlyForecast hourlyForecast = new com.galbevio.emoji.HourlyForecast(json_hourly_forecasts.optJSONObject(i));
				this.hourlyForecasts.add(hourlyForecast);
			}
		}else{
			Logger.logError(LOG_TAG , "No forecastday found under simpleforecast object");
		}
		// The pass is gated by the libWeather/ResultPostProcessingEnabled remote flag, with true
		// passed alongside the key path.
		if (RemoteConfig.getBoolean(true, new String[]{"libWeather", "ResultPostProcessingEnabled"})) {
			// Bit 0x1 records a temperature replacement and bit 0x2 a condition replacement, so
			// each can be logged on its own.
			int inconsistency = 0;
			if(!hourlyForecasts.isEmpty()){
				// The first hourly entry, in reply order, is the reference for the current values.
				HourlyForecast firstHour = hourlyForecasts.get(0);
				com.galbevio.emoji.WeatherCondition c = currentCondition;
				int currentTempC = firstHour.getTempC();
				float TData = RemoteConfig.getFloat(3.0f, new String[]{"libWeather", "TemperatureConsistencyThreshold"});
				// The threshold comes from remote config, with 3.0 passed alongside the key. With
				// a current 20°C and a first hour of 24°C, the gap of 4 exceeds 3, so both tempC
				// and tempF are copied from the hour. A first hour holding -999 also exceeds the
				// threshold and is copied in.
				if(Math.abs(currentTempC - c.tempC) > TData){
					c.tempC = firstHour.getTempC();
					c.tempF = firstHour.getTempF();
					inconsistency = inconsistency | 0x1;
				}
				// The simple name WeatherCondition here resolves to the nested enum, so this tests
				// for its UNKNOWN constant.
				if(c.icon == WeatherCondition.UNKNOWN){
					c.icon = firstHour.getCondition();
					inconsistency = inconsistency | 0x2;
				}
				if((inconsistency & 0x1) !=0){
					Logger.logError(TAG, "Temperature inconsistency detected, use most recent hourly forecast temperature as current temperature");
				}
				if((inconsistency & 0x2) !=0){
					Logger.logError(TAG, "Unknown Current condition, use most recent hourly forecast condition as current condition");
				}
			}
		}

	}



	@Override
	public final String toString() {
		return "Current condition: " + currentCondition + ", daily forecasts: " + dailyForecasts + ", hourly forecasts: " + hourlyForecasts;
	}

	/**
	 * Wind directions on a 16-point compass, parsed from either an abbreviation or a full name.
	 */
	public enum WindDirection {
		N,
		E,
		S,
		W,
		NE,
		SE,
		NW,
		SW,
		NNE,
		ENE,
		SSE,
		ESE,
		NNW,
		WNW,
		SSW,
		WSW;
		
		/**
		 * Holds 32 keys: the 16 abbreviations plus their full names, both mapping to the same
		 * constant.
		 */
		static Map<String, WindDirection> BY_NAME;
		/**
		 * Maps each constant back to its full name, such as NNE to "North-northeast".
		 */
		static HashMap<com.galbevio.emoji.WeatherResponse.WindDirection, String> NAMES;
		static {
			BY_NAME = new HashMap<String, com.galbevio.emoji.WeatherResponse.WindDirection>(16);
			BY_NAME.put("N", N);
			BY_NAME.put("E", E);
			BY_NAME.put("S", S);
			BY_NAME.put("W", W);
			BY_NAME.put("NE", NE);
			BY_NAME.put("SE", SE);
			BY_NAME.put("NW", NW);
			BY_NAME.put("SW", SW);
			BY_NAME.put("NNE", NNE);
			BY_NAME.put("ENE", ENE);
			BY_NAME.put("SSE", SSE);
			BY_NAME.put("ESE", ESE);
			BY_NAME.put("NNW", NNW);
			BY_NAME.put("WNW", WNW);
			BY_NAME.put("SSW", SSW);
			BY_NAME.put("WSW", WSW);
			
			BY_NAME.put("North", N);
			BY_NAME.put("East", E);
			BY_NAME.put("South", S);
			BY_NAME.put("West", W);
			BY_NAME.put("Northeast", NE);
			BY_NAME.put("Southeast", SE);
			BY_NAME.put("Northwest", NW);
			BY_NAME.put("Southwest", SW);
			BY_NAME.put("North-northeast", NNE);
			BY_NAME.put("East-northeast", ENE);
			BY_NAME.put("South-southeast", SSE);
			BY_NAME.put("East-southeast", ESE);
			BY_NAME.put("North-northwest", NNW);
			BY_NAME.put("West-northwest", WNW);
			BY_NAME.put("South-southwest", SSW);
			BY_NAME.put("West-southwest", WSW);
			
			NAMES = new HashMap<com.galbevio.emoji.WeatherResponse.WindDirection, String>(16);
			NAMES.put(N, "North");
			NAMES.put(E, "East");
			NAMES.put(S, "South");
			NAMES.put(W, "West");
			NAMES.put(NE, "Northeast");
			NAMES.put(SE, "Southeast");
			NAMES.put(NW, "Northwest");
			NAMES.put(SW, "Southwest");
			NAMES.put(NNE, "North-northeast");
			NAMES.put(ENE, "East-northeast");
			NAMES.put(SSE, "South-southeast");
			NAMES.put(ESE, "East-southeast");
			NAMES.put(NNW, "North-northwest");
			NAMES.put(WNW, "West-northwest");
			NAMES.put(SSW, "South-southwest");
			NAMES.put(WSW, "West-southwest");
		}
		
		/**
		 * The match is exact and case-sensitive; any other string, or null, returns null.
		 */
		public static WindDirection parse(String name) {
			return BY_NAME.get(name);
		}
	}
	
	/**
	 * Condition constants are decoded in two steps: icon code to display name through BY_ICON,
	 * then display name to constant through BY_NAME.
	 */
	public enum WeatherCondition {		
		UNKNOWN,
		SUNNY,
		MOSTLY_SUNNY,
		PARTLY_SUNNY,
		CLOUDY,
		MOSTLY_CLOUDY,
		PARTLY_CLOUDY,
		RAIN,
		CHANCE_OF_RAIN,
		RAIN_SHOWER,
		SNOW,
		CHANCE_OF_SNOW,
		SNOW_SHOWER,
		STORM,
		CHANCE_OF_STORM,
		THUNDERSTORM,
		CHANCE_OF_THUNDERSTORM,
		SCATTERED_THUNDERSTORM,
		FLURRIES,
		CHANCE_OF_FLURRY,
		SLEET,
		CHANCE_OF_SLEET,
		DRIZZLE,
		CHANCE_OF_DRIZZLE,
		FROZEN_MIX,
		CHANCE_OF_FROZEN_MIX,
		HAZY,
		SMOKE,
		FOG,
		DUST,
		ICY,
		MIST,
		FAIR,
		CLEAR,
		WINDY,
		HOT,
		WARM,
		COLD,
		RAIN_SNOW,
		OVERCAST;
		
		static HashMap<String, WeatherCondition> BY_NAME;
		/**
		 * Maps icon codes to display names, not to constants, so fromIcon goes through fromName;
		 * constants such as SMOKE can be reached only by name.
		 */
		static HashMap<String, String> BY_ICON;

		static {
			BY_NAME = new HashMap<String, WeatherCondition>();
			BY_NAME.put("Unknown", UNKNOWN);
			BY_NAME.put("Sunny", SUNNY);
			BY_NAME.put("Mostly Sunny", MOSTLY_SUNNY);
			BY_NAME.put("Partly Sunny", PARTLY_SUNNY);
			BY_NAME.put("Cloudy", CLOUDY);
			BY_NAME.put("Mostly Cloudy", MOSTLY_CLOUDY);
			BY_NAME.put("Partly Cloudy", PARTLY_CLOUDY);
			BY_NAME.put("Rain", RAIN);
			BY_NAME.put("Chance Of Rain", CHANCE_OF_RAIN);
			BY_NAME.put("Rain Shower", RAIN_SHOWER);
			BY_NAME.put("Snow", SNOW);
			BY_NAME.put("Chance Of Snow", CHANCE_OF_SNOW);
			BY_NAME.put("Snow Shower", SNOW_SHOWER);
			BY_NAME.put("Storm", STORM);
			BY_NAME.put("Chance Of Storm", CHANCE_OF_STORM);
			BY_NAME.put("Thunderstorm", THUNDERSTORM);
			BY_NAME.put("Chance Of Thunderstorm", CHANCE_OF_THUNDERSTORM);
			BY_NAME.put("Scattered Thunderstorm", SCATTERED_THUNDERSTORM);
			BY_NAME.put("Flurries", FLURRIES);
			BY_NAME.put("Chance Of Flurries", CHANCE_OF_FLURRY);
			BY_NAME.put("Sleet", SLEET);
			BY_NAME.put("Chance Of Sleet", CHANCE_OF_SLEET);
			BY_NAME.put("Drizzle", DRIZZLE);
			BY_NAME.put("Chance Of Drizzle", CHANCE_OF_DRIZZLE);
			BY_NAME.put("Frozen Mix", FROZEN_MIX);
			BY_NAME.put("Chance Of Frozen Mix", CHANCE_OF_FROZEN_MIX);
			BY_NAME.put("Hazy", HAZY);
			BY_NAME.put("Smoke", SMOKE);
			BY_NAME.put("Fog", FOG);
			BY_NAME.put("Dust", DUST);
			BY_NAME.put("Icy", ICY);
			BY_NAME.put("Mist", MIST);
			BY_NAME.put("Fair", FAIR);
			BY_NAME.put("Clear", CLEAR);
			BY_NAME.put("Windy", WINDY);
			BY_NAME.put("Hot", HOT);
			BY_NAME.put("Warm", WARM);
			BY_NAME.put("Cold", COLD);
			BY_NAME.put("Rain Snow", RAIN_SNOW);		
			BY_NAME.put("Overcast", OVERCAST);
			
			BY_ICON = new HashMap<String, String>();
			
			BY_ICON.put("chanceflurries", "Chance Of Flurries");
			BY_ICON.put("chancerain", "Chance Of Rain");
			BY_ICON.put("chancesleet", "Chance Of Sleet");
			BY_ICON.put("chancesnow", "Chance Of Snow");
			BY_ICON.put("chancetstorms", "Chance Of Thunderstorm");
			BY_ICON.put("clear", "Clear");
			BY_ICON.put("cloudy", "Cloudy");
			BY_ICON.put("flurries", "Flurries");
			BY_ICON.put("fog", "Fog");
			BY_ICON.put("hazy", "Hazy");
			BY_ICON.put("mostlycloudy", "Mostly Cloudy");
			BY_ICON.put("mostlysunny", "Mostly Sunny");
			BY_ICON.put("partlycloudy", "Partly Cloudy");
			BY_ICON.put("partlysunny", "Partly Sunny");
			BY_ICON.put("rain", "Rain");
			BY_ICON.put("sleet", "Sleet");
			BY_ICON.put("snow", "Snow");
			BY_ICON.put("sunny", "Sunny");
			BY_ICON.put("tstorms", "Thunderstorm");
			BY_ICON.put("unknown", "Unknown");
		}
		
		/**
		 * Never returns null: "Partly Cloudy" gives PARTLY_CLOUDY, while "partly cloudy", an
		 * unknown name or null gives UNKNOWN.
		 */
		static WeatherCondition fromName(String name) {
			WeatherCondition result = BY_NAME.get(name);
			return result != null ? result : WeatherCondition.UNKNOWN;
		}

		/**
		 * For example, "chancetstorms" becomes "Chance Of Thunderstorm" and then
		 * CHANCE_OF_THUNDERSTORM; an unmapped code returns null, which TextUtils.isEmpty treats as
		 * empty, giving UNKNOWN.
		 */
		static WeatherCondition fromIcon(String iconName) {
			String name = BY_ICON.get(iconName);
			if(TextUtils.isEmpty(name)){
				return UNKNOWN;
			}
			return fromName(name);
		}
	}
	
	/**
	 * Thrown by the WeatherResponse constructor with the reply's error description as its message.
	 */
	public static final class WeatherResponseException extends Exception {
		public WeatherResponseException(String detailMessage) {
			super(detailMessage);
		}
	}

}
