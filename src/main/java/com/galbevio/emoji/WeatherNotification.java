/*
 * Builds and posts the single weather notification from one daily forecast. A custom RemoteViews
 * layout shows the day label, a condition name, a background, and the high and low temperatures,
 * in Fahrenheit unless LocationProvider2 reports China, where Celsius is used. Three parallel
 * switches map a condition to its name, small icon and background. They group conditions the same
 * way into sunny, cloudy, rain, snow, thunderstorm and overcast, with sunny as the default for
 * anything else. A static forcedCondition, when set, replaces the forecast's condition in all
 * three, and tapping or dismissing sends an explicit broadcast to NotificationBroadcastReceiver
 * with its own action.
 */
package com.galbevio.emoji;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bravoria.weather.plugin.NotificationBroadcastReceiver;
import com.galbevio.emoji.WeatherResponse.WeatherCondition;

public final class WeatherNotification {
    @Deprecated
    public static WeatherCondition forcedCondition;

    /**
     * A fixed id, so each post replaces the notification already shown instead of adding another.
     */
    private static final int NOTIFICATION_ID = 10001;

    /**
     * Posts the notification for one forecast in place of the one shown before, and reports the
     * time it is shown.
     */
    static void post(Context context, WeatherForecast forecast, boolean isTomorrow) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves its user-visible settings as they are,
            // so repeating this on every post does not reset them; the id must match the one the
            // builder uses.
            manager.createNotificationChannel(new NotificationChannel("weather_notification", "Weather", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, buildNotification(context, forecast, isTomorrow));
        WeatherAnalytics.reportNotificationTime("Show");
    }

    public static Notification buildNotification(Context context, WeatherForecast forecast, boolean isTomorrow) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "weather_notification");
        // Replaced before building by the condition icon set further down.
        builder.setSmallIcon(WeatherManager.getInstance().launcherIcon);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), WeatherRes.layout.notification_weather);

        // A default background, replaced by the condition-specific one set below.
        remoteViews.setInt(WeatherRes.id.rl_notification, "setBackgroundResource", WeatherRes.drawable.notification_sunshine);

        if (isTomorrow) {
            remoteViews.setTextViewText(WeatherRes.id.tv_date, "Tomorrow");
        } else {
            remoteViews.setTextViewText(WeatherRes.id.tv_date, "Today");
        }

        String forecastName = WeatherNotification.getWeatherName(forecast.getIcon());
        remoteViews.setInt(WeatherRes.id.rl_notification, "setBackgroundResource", WeatherNotification.getNotificationBackground(forecast.getIcon()));
        remoteViews.setTextViewText(WeatherRes.id.tv_weather_name, forecastName);
        // Fahrenheit everywhere except when the stored country is China; for example, a low of 68
        // reads "68°" with no unit letter.
        if (!LocationProvider2.isChina()) {
            remoteViews.setTextViewText(WeatherRes.id.tv_temperature_low, forecast.getLowTempF() + "\u00b0");
            remoteViews.setTextViewText(WeatherRes.id.tv_temperature_high, forecast.getHighTempF() + "\u00b0");
        } else {
            remoteViews.setTextViewText(WeatherRes.id.tv_temperature_low, forecast.getLowTempC() + "\u00b0");
            remoteViews.setTextViewText(WeatherRes.id.tv_temperature_high, forecast.getHighTempC() + "\u00b0");
        }

        // Dark text on the light cloudy background, white text elsewhere.
        if ("Cloudy".equals(forecastName)) {
            remoteViews.setTextColor(WeatherRes.id.tv_temperature_low, Color.BLACK);
            remoteViews.setTextColor(WeatherRes.id.tv_temperature_high, Color.BLACK);
            remoteViews.setTextColor(WeatherRes.id.tv_bolangxian, Color.BLACK);
            remoteViews.setTextColor(WeatherRes.id.tv_weather_name, Color.BLACK);
            remoteViews.setTextColor(WeatherRes.id.tv_date, Color.BLACK);
        } else {
            remoteViews.setTextColor(WeatherRes.id.tv_temperature_low, Color.WHITE);
            remoteViews.setTextColor(WeatherRes.id.tv_temperature_high, Color.WHITE);
            remoteViews.setTextColor(WeatherRes.id.tv_bolangxian, Color.WHITE);
            remoteViews.setTextColor(WeatherRes.id.tv_weather_name, Color.WHITE);
            remoteViews.setTextColor(WeatherRes.id.tv_date, Color.WHITE);
        }

        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("weather_notification_clicked");
        // The tap and delete intents share request code 0 but carry different actions, so they
        // stay two separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the tap intent each time
        // a notification is built.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(WeatherNotification.getNotificationIcon(forecast.getIcon()));
        builder.setContent(remoteViews);
        // Auto-cancel removes the notification when it is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        Intent cancelIntent = new Intent(context, NotificationBroadcastReceiver.class);
        cancelIntent.setPackage(context.getPackageName());
        cancelIntent.setAction("weather_notification_cancelled");
        // FLAG_ONE_SHOT lets this delete intent fire only once.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
        builder.setDeleteIntent(deleteIntent);

        Notification notification = builder.build();
        return notification;
    }

    public static String getWeatherName(WeatherCondition weatherCondition) {
        // The same override as in the other two mappers, so a forced condition changes name, icon
        // and background together.
        WeatherCondition condition = forcedCondition != null ? forcedCondition : weatherCondition;
        // Conditions outside every case below keep this default.
        String name = "Sunny";
        switch (condition) {
            case SUNNY:
            case MOSTLY_SUNNY:
            case PARTLY_SUNNY:
            case WARM:
            case CLEAR:{
                name = "Sunny";
                break;
            }
            case CLOUDY:
            case MOSTLY_CLOUDY:
            case PARTLY_CLOUDY:
            {
                name = "Cloudy";
                break;
            }
            case DRIZZLE:
            case RAIN:
            case CHANCE_OF_RAIN:
            case RAIN_SHOWER:
            case STORM:
            case CHANCE_OF_STORM:
            // Flurries are grouped with rain here, as they are for the icon and the background.
            case FLURRIES:
            case CHANCE_OF_FLURRY:
            {
                name = "Raining";
                break;
            }
            case SNOW:
            case CHANCE_OF_SNOW:
            case SNOW_SHOWER:
            {
                name = "Snow";
                break;
            }
            case THUNDERSTORM:
            case CHANCE_OF_THUNDERSTORM:
            case SCATTERED_THUNDERSTORM:
            {
                name = "Thunderstorm";
                break;
            }
            case OVERCAST:
            {
                name = "Overcast";
                break;
            }
        }
        // Logged on every call, including each notification build.
        WeatherLog.log("WeatherName: " + name);
        return name;
    }

    /**
     * Must keep the same grouping as getWeatherName and getNotificationBackground, or the icon and
     * the label will disagree.
     */
    public static int getNotificationIcon(WeatherCondition weatherCondition) {
        WeatherCondition condition = forcedCondition != null ? forcedCondition : weatherCondition;
        // The default for conditions outside every case.
        int dismiss = WeatherRes.drawable.notification_icon_sunshine;
        switch (condition) {

            case SUNNY:
            case MOSTLY_SUNNY:
            case PARTLY_SUNNY:
            case WARM:
            case CLEAR:{
                dismiss = WeatherRes.drawable.notification_icon_sunshine;
                break;
            }
            case CLOUDY:
            case MOSTLY_CLOUDY:
            case PARTLY_CLOUDY:
            {
                dismiss = WeatherRes.drawable.notification_icon_cloudy;
                break;
            }
            case DRIZZLE:
            case RAIN:
            case CHANCE_OF_RAIN:
            case RAIN_SHOWER:
            case STORM:
            case CHANCE_OF_STORM:
            case FLURRIES:
            case CHANCE_OF_FLURRY:
            {
                dismiss = WeatherRes.drawable.notification_icon_rain;
                break;
            }
            case SNOW:
            case CHANCE_OF_SNOW:
            case SNOW_SHOWER:
            {
                dismiss = WeatherRes.drawable.notification_icon_snow;
                break;
            }
            case THUNDERSTORM:
            case CHANCE_OF_THUNDERSTORM:
            case SCATTERED_THUNDERSTORM:
            {
                dismiss = WeatherRes.drawable.notification_icon_thunderstorm;
                break;
            }
            case OVERCAST:
            {
                dismiss = WeatherRes.drawable.notification_icon_overcast;
                break;
            }
        }
        return dismiss;
    }

    /**
     * Chooses the background for the notification's root layout, grouped the same way as the name
     * and the icon.
     */
    private static int getNotificationBackground(WeatherCondition weatherCondition) {
        WeatherCondition condition = forcedCondition != null ? forcedCondition : weatherCondition;
        int dismiss = WeatherRes.drawable.notification_sunshine;
        switch (condition) {
            case SUNNY:
            case MOSTLY_SUNNY:
            case PARTLY_SUNNY:
            case WARM:
            case CLEAR:{
                dismiss = WeatherRes.drawable.notification_sunshine;
                break;
            }
            case CLOUDY:
            case MOSTLY_CLOUDY:
            case PARTLY_CLOUDY:
            {
                dismiss = WeatherRes.drawable.notification_cloudy;
                break;
            }
            case DRIZZLE:
            case RAIN:
            case CHANCE_OF_RAIN:
            case RAIN_SHOWER:
            case STORM:
            case CHANCE_OF_STORM:
            case FLURRIES:
            case CHANCE_OF_FLURRY:
            {
                dismiss = WeatherRes.drawable.notification_rain;
                break;
            }
            case SNOW:
            case CHANCE_OF_SNOW:
            case SNOW_SHOWER:
            {
                dismiss = WeatherRes.drawable.notification_snow;
                break;
            }
            case THUNDERSTORM:
            case CHANCE_OF_THUNDERSTORM:
            case SCATTERED_THUNDERSTORM:
            {
                dismiss = WeatherRes.drawable.notification_thunderstorm;
                break;
            }
            case OVERCAST:
            {
                dismiss = WeatherRes.drawable.notification_overcast;
                break;
            }
        }
        return dismiss;
    }
}
