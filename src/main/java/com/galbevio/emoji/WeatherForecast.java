/*
 * Parses one forecast day from a weather query response: icon, conditions text, low and high
 * temperatures in both scales, probability of precipitation and date. Each numeric value that is
 * absent or fails WeatherValidator becomes WeatherResponse.MISSING_VALUE, and the getters return
 * the parsed fields as stored.
 */
package com.galbevio.emoji;

import org.json.JSONObject;

/*
 * A single forecast day parsed from a weather query response.
 */
public final class WeatherForecast {

      protected WeatherResponse.WeatherCondition icon;
      protected String  conditions;
      protected int lowTempC;
      protected int lowTempF;
      protected int highTempC;
      protected int highTempF;
      protected String  weekday;
      protected int     pop;   // probability of precipitation
      protected int     month;
      protected int     day;    

      public WeatherResponse.WeatherCondition getIcon(){
          return this.icon;
      }

      public int getHighTempC(){
          return this.highTempC;
      }

      public int getHighTempF(){
          return this.highTempF;
      }

      public int getLowTempC(){
          return this.lowTempC;
      }

      public int getLowTempF(){
          return this.lowTempF;
      }

      public int getPop(){
          return this.pop;
      }

      public String getWeekday(){
          return this.weekday;
      }

      /**
       * All parsing happens in the constructor. When low, high or date is absent, the related
       * fields keep their Java defaults of zero or null instead of MISSING_VALUE.
       */
      public WeatherForecast(JSONObject obj){
           
          // icon
          this.icon = WeatherResponse.WeatherCondition.fromIcon(obj.optString("icon"));
          // conditions text
          this.conditions = obj.optString("conditions");
          // when the icon is not recognized, derive the condition from the conditions text
          if (this.icon == WeatherResponse.WeatherCondition.UNKNOWN)
              this.icon =  WeatherResponse.WeatherCondition.fromName(this.conditions);
          
          // low
          JSONObject lowConditionObj = obj.optJSONObject("low");
          if ( lowConditionObj != null ) {
              this.lowTempC = lowConditionObj.optInt("celsius",WeatherResponse.MISSING_VALUE);
              if ( !WeatherValidator.isValidCelsius(this.lowTempC))  this.lowTempC = WeatherResponse.MISSING_VALUE; 
              this.lowTempF = lowConditionObj.optInt("fahrenheit",WeatherResponse.MISSING_VALUE);
              if ( !WeatherValidator.isValidFahrenheit(this.lowTempF))  this.lowTempF = WeatherResponse.MISSING_VALUE; 
          }
          
          // high
          JSONObject highConditionObj = obj.optJSONObject("high");
          if ( highConditionObj != null ) {
              this.highTempC = highConditionObj.optInt("celsius",WeatherResponse.MISSING_VALUE);
              if ( !WeatherValidator.isValidCelsius(this.highTempC))  this.highTempC = WeatherResponse.MISSING_VALUE; 
              this.highTempF = highConditionObj.optInt("fahrenheit",WeatherResponse.MISSING_VALUE);
              if ( !WeatherValidator.isValidFahrenheit(this.highTempF))  this.highTempF = WeatherResponse.MISSING_VALUE;
          }
          // A low above the high is treated as inconsistent and both Celsius values are cleared,
          // but only when both objects existed and both values passed validation. For example, low
          // 20 and high 15 become two missing values.
          if ((lowConditionObj != null && highConditionObj != null && this.lowTempC>this.highTempC && WeatherValidator.isValidCelsius(this.lowTempC) && WeatherValidator.isValidCelsius(this.highTempC) ))
          {   this.lowTempC   = WeatherResponse.MISSING_VALUE;
              this.highTempC  = WeatherResponse.MISSING_VALUE;  
          }
          // The Fahrenheit pair is checked separately, so one scale can be cleared while the other
          // is kept.
          if ((lowConditionObj != null && highConditionObj != null && this.lowTempF>this.highTempF && WeatherValidator.isValidFahrenheit(this.lowTempF) && WeatherValidator.isValidFahrenheit(this.highTempF) ))
          {   this.lowTempF   = WeatherResponse.MISSING_VALUE;
              this.highTempF  = WeatherResponse.MISSING_VALUE;  
          }
          
          // probability of precipitation
          this.pop = obj.optInt("pop", WeatherResponse.MISSING_VALUE);
          // pop is widened to double only so it can go through the percentage check.
          if ( !WeatherValidator.isValidPercentage((double)this.pop)) this.pop = WeatherResponse.MISSING_VALUE;    
          
          // date
          JSONObject dateObj = obj.optJSONObject("date");
          if ( dateObj != null ) {
            this.month  = dateObj.optInt("month", WeatherResponse.MISSING_VALUE);
            this.day    = dateObj.optInt("day", WeatherResponse.MISSING_VALUE);
            // Month and day are validated as a pair and cleared together, but weekday is still
            // read even when the date is rejected.
            if (!WeatherValidator.isValidDate(this.month,this.day)) this.month = this.day = WeatherResponse.MISSING_VALUE;
            this.weekday= dateObj.optString("weekday");
          }
          
      }
      @Override
      public String toString() {
          // Includes only the low temperatures, not the high ones or the date.
          return "Condition: " + icon + " desc: " + conditions + " lowTempC: " + lowTempC + " lowTempF: " + lowTempF;
      }
  }
