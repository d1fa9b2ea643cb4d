package com.bravoria.weather.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbevio.emoji.WeatherAnalytics;
import com.galbevio.emoji.WeatherManager;

/**
 * Receives the weather notification's click and delete intents: a click opens the weather screen,
 * both are reported with the time of day.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("weather_notification_clicked".equals(intent.getAction())) {
            WeatherAnalytics.reportNotificationTime("Click");
            WeatherManager.launchWeatherActivity(context);
        } else if ("weather_notification_cancelled".equals(intent.getAction())) {
            WeatherAnalytics.reportNotificationTime("Cancel");
        }
    }
}
