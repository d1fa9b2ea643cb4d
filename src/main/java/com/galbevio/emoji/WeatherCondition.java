/*
 * Parses the current_observation and sun_phase sections of a weather query response into fields,
 * replacing each value that is absent or fails a range check with WeatherResponse.MISSING_VALUE.
 * All the work happens in the constructor, which reads one key at a time through the JSONObject
 * opt methods, so a bad field is dropped without affecting the others.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 *  Holds some of the fields that exist in the <current_observation> field:
 *
 *      "current_observation"   : {
 *          "display_location"  : {
 *              "city"
 *          }
 *          "weather"
 *          "icon"
 *          "feelslike_f"
 *          "feelslike_c"
 *          "visibility_mi"
 *          "visibility_km"
 *          "local_epoch"
 *          "observation_epoch"
 *          "relative_humidity"
 *          "wind_dir"
 *          "wind_kph"
 *          "wind_mph"
 *          "temp_c"
 *          "temp_f"
 *      }
 *
 *  Sunrise and sunset times are read from "sun_phase".
 */
public final class WeatherCondition {

    private String city;
    public  WeatherResponse.WeatherCondition icon;
    private String description;
    private String windDir;
    private WeatherResponse.WindDirection windDirection;
    public  int tempC;
    public  int tempF;
    private int feelsLikeC;
    private int feelsLikeF;
    private double windKph;     // Wind speed in kilometers per hour
    public  double windMph;     // Wind speed in miles per hour
    private double visibilityKm; // Visibility in kilometers
    private double visibilityMi; // Visibility in miles
    private Date observationTime;
    private Date localTime;
    private int sunriseHour;
    private int sunriseMinute;
    private int sunsetHour;
    private int sunsetMinute;
    private double humidity;

    /**
     * Without a current_observation object the constructor returns at once, so every field keeps
     * its Java default of null or zero rather than MISSING_VALUE, and sun_phase is not read
     * either.
     */
    public WeatherCondition(JSONObject obj) {
        // current_observation
        JSONObject currObs = obj.optJSONObject("current_observation");
        if (currObs == null) {
            DebugLog.logError("Weather.ResponseParse", "No current_observation found in weather query response");
            return;
        }

        description = currObs.optString("weather");
        icon        = WeatherResponse.WeatherCondition.fromIcon(currObs.optString("icon"));

        tempF       = currObs.optInt("temp_f", WeatherResponse.MISSING_VALUE);
        if (!WeatherValidator.isValidFahrenheit(tempF))  tempF = WeatherResponse.MISSING_VALUE;
        
        tempC       = currObs.optInt("temp_c", WeatherResponse.MISSING_VALUE);
        if (!WeatherValidator.isValidCelsius(tempC))  tempC = WeatherResponse.MISSING_VALUE;
        // Wind Direction
        windDir = currObs.optString("wind_dir");
        windDirection = WeatherResponse.WindDirection.parse(windDir); 
        // wind_kph
        windKph     = currObs.optDouble("wind_kph", WeatherResponse.MISSING_VALUE);
        // A zero speed is kept only when WindDirection.parse gave null; otherwise the speed must
        // be above 0 and at most 408 kph. For example, 0.0 with a parsed direction becomes
        // MISSING_VALUE, and 500 is dropped in either case.
        if (!( (windDirection == null && windKph == 0.0) || (windKph > 0 && windKph <= 408) ) )windKph = WeatherResponse.MISSING_VALUE;
        
        // wind_mph
        windMph     = currObs.optDouble("wind_mph", WeatherResponse.MISSING_VALUE);
        // The same rule applies in miles per hour, with 253 as the upper limit. Each unit is
        // checked on its own, so one can survive while the other is dropped.
        if (!( (windDirection == null && windMph == 0.0) || (windMph > 0 && windMph <= 253) ) ) windMph = WeatherResponse.MISSING_VALUE;
        // Visibility
        visibilityKm= currObs.optDouble("visibility_km", WeatherResponse.MISSING_VALUE);
        visibilityMi= currObs.optDouble("visibility_mi", WeatherResponse.MISSING_VALUE);
        if (!WeatherValidator.isValidSpeed(visibilityKm)) visibilityKm = WeatherResponse.MISSING_VALUE;
        if (!WeatherValidator.isValidSpeed(visibilityMi)) visibilityMi = WeatherResponse.MISSING_VALUE;
        // sun_phase
        JSONObject sunPhaseObj = obj.optJSONObject("sun_phase");
        // When sun_phase, sunrise or sunset is absent, the matching hour and minute fields stay at
        // zero, not MISSING_VALUE.
        if ( sunPhaseObj != null ) {
            // sunrise
            JSONObject sunriseObj = sunPhaseObj.optJSONObject("sunrise");
            if ( sunriseObj != null ) {
                sunriseHour     = sunriseObj.optInt("hour", WeatherResponse.MISSING_VALUE);
                sunriseMinute   = sunriseObj.optInt("minute", WeatherResponse.MISSING_VALUE);
                // Sunrise must fall before noon, with an hour from 0 to 11. If either the hour or
                // the minute is out of range, both are cleared together, so 13:05 is stored as two
                // missing values.
                if (!( sunriseHour >= 0 && sunriseHour < 12 && sunriseMinute >= 0 && sunriseMinute < 60 ) ) {
                    sunriseHour = sunriseMinute = WeatherResponse.MISSING_VALUE;    
                }
            }
            // sunset
            JSONObject sunsetObj = sunPhaseObj.optJSONObject("sunset");
            if ( sunsetObj != null ) {
                sunsetHour = sunsetObj.optInt("hour", WeatherResponse.MISSING_VALUE);
                sunsetMinute = sunsetObj.optInt("minute", WeatherResponse.MISSING_VALUE);
               
                // Sunset must fall at or after noon, with an hour from 12 to 23, and it uses the
                // same paired clearing as sunrise, so 6:30 is rejected.
                if (!( sunsetHour >= 12 && sunsetHour < 24 && sunsetMinute >= 0 && sunsetMinute < 60 ) ) {
                    sunsetHour = sunsetMinute = WeatherResponse.MISSING_VALUE;    
                }
            }
        }   
        // Feels Like
        feelsLikeF  = currObs.optInt("feelslike_f", WeatherResponse.MISSING_VALUE);
        if ( !WeatherValidator.isValidFahrenheit(feelsLikeF) ) feelsLikeF = WeatherResponse.MISSING_VALUE; 
        feelsLikeC  = currObs.optInt("feelslike_c", WeatherResponse.MISSING_VALUE);
        if ( !WeatherValidator.isValidCelsius(feelsLikeC) ) feelsLikeC = WeatherResponse.MISSING_VALUE; 
        // humidity
        CharSequence humidityStr = TextUtils.replace(currObs.optString("relative_humidity"),new String[]{"%"},new String[]{""});
        // The percent sign is stripped first, so "65%" parses to 65.0. An empty string becomes
        // MISSING_VALUE directly, and text that is not a number is caught and also becomes
        // MISSING_VALUE.
        try {
        this.humidity = TextUtils.isEmpty(humidityStr) ? WeatherResponse.MISSING_VALUE : Double.parseDouble(humidityStr.toString());
        } catch (NumberFormatException e){ e.printStackTrace(); this.humidity = WeatherResponse.MISSING_VALUE; }
        if ( !WeatherValidator.isValidPercentage(humidity)) humidity = WeatherResponse.MISSING_VALUE;
        // display_location
        JSONObject obsLocObj = currObs.optJSONObject("display_location");
        if (obsLocObj != null) {
            city    = obsLocObj.optString("city");
        }
        
        // The epochs are in seconds and are scaled to milliseconds for Date. A missing key yields
        // zero, so the Date holds the start of the Unix epoch rather than a missing marker.
        localTime = new Date((long)(currObs.optDouble("local_epoch", 0) * 1000));
        observationTime = new Date((long)(currObs.optDouble("observation_epoch", 0) * 1000));
    }

    @Override
    public String toString() {
        return "Condition: " + icon + " desc: " + description + " celsius: " + tempC;
    }
}
