package com.galbevio.emoji;

/**
 * The weather notification's resources under the names WeatherNotification uses (R alias).
 */
final class WeatherRes {
    static final class layout {
        static final int notification_weather = R.layout.notification_weather;
    }

    static final class id {
        static final int rl_notification = R.id.rl_notification;
        static final int tv_date = R.id.tv_date;
        static final int tv_weather_name = R.id.tv_weather_name;
        static final int tv_temperature_low = R.id.tv_temperature_low;
        static final int tv_temperature_high = R.id.tv_temperature_high;
        static final int tv_bolangxian = R.id.tv_bolangxian;
    }

    static final class drawable {
        static final int notification_sunshine = R.drawable.notification_sunshine;
        static final int notification_cloudy = R.drawable.notification_cloudy;
        static final int notification_rain = R.drawable.notification_rain;
        static final int notification_snow = R.drawable.notification_snow;
        static final int notification_thunderstorm = R.drawable.notification_thunderstorm;
        static final int notification_overcast = R.drawable.notification_overcast;
        static final int notification_icon_sunshine = R.drawable.notification_icon_sunshine;
        static final int notification_icon_cloudy = R.drawable.notification_icon_cloudy;
        static final int notification_icon_rain = R.drawable.notification_icon_rain;
        static final int notification_icon_snow = R.drawable.notification_icon_snow;
        static final int notification_icon_thunderstorm = R.drawable.notification_icon_thunderstorm;
        static final int notification_icon_overcast = R.drawable.notification_icon_overcast;
    }
}
