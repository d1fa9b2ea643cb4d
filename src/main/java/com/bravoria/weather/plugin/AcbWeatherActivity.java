/*
 * Shows a full-screen portrait weather card that can appear over the lock screen, with current
 * conditions, a row of up to five forecast days and an express ad. onCreate sets the window flags,
 * binds the views with click reporting, then calls loadWeather, whose WeatherFetcher callback
 * fills the views and hands the forecast list to ForecastAdapter. ForecastDividerDecoration draws
 * white separators between the days. The close button, back key, onNewIntent and onDestroy each
 * cancel the running fetch, and the lifecycle methods share static timers in WeatherAnalytics to
 * total and report how long the card was visible.
 */
package com.bravoria.weather.plugin;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevio.emoji.AnalyticsSdk;
import com.galbevio.emoji.ExpressAd2;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.R;
import com.galbevio.emoji.WeatherAnalytics;
import com.galbevio.emoji.WeatherCondition;
import com.galbevio.emoji.WeatherFetcher;
import com.galbevio.emoji.WeatherForecast;
import com.galbevio.emoji.WeatherLog;
import com.galbevio.emoji.WeatherManager;
import com.galbevio.emoji.WeatherNotification;
import com.galbevio.emoji.WeatherResponse;
import com.galbevio.emoji.LocationProvider2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实际显示天气
 *
 */
public class AcbWeatherActivity extends Activity {
    private TextView unitView; // 显示温度单位(F/C)
    private TextView temperatureView; // 显示当前温度
    private TextView temperatureHighView; // 显示当前城市高温
    private TextView temperatureLowView; // 显示当前城市低温
    private TextView windSpeedView; // 显示当前风速
    private TextView rainRateView; // 显示雨量
    private TextView weatherNameView; // 显示天气名
    private ImageView windSpeedIcon; // 显示风速Icon
    private ImageView launcherIcon; // 显示桌面图标

    /**
     * Parent layout for the ad; cleared and refilled when a new ad view is created.
     */
    private RelativeLayout adContainer;
    /**
     * Ad view added to adContainer in onCreate; it is destroyed in dismiss and in onDestroy.
     */
    private ExpressAd2 adView;

    private LinearLayout noWeatherLayout; // 没有天气信息时显示该布局
    private LinearLayout weatherLayout; // 有天气信息时显示该布局

    private RecyclerView forecastList; // 显示未来五天预报
    /**
     * Holds the forecast days and current condition set by the fetch callback; attached to
     * forecastList only once a query succeeds.
     */
    private ForecastAdapter adapter;

    private WeatherFetcher weatherLoader; // 天气加载器
    private RoundFrameLayout roundContent; // 圆角FrameLayout

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be requested before setContentView, otherwise Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 在锁屏上显示
        boolean showOnLocked = getIntent().getBooleanExtra("showOnLocked", true);
        // The intent extra defaults to true, so the card shows over the lock screen unless the
        // caller passes false.
        if (showOnLocked) {
            Window window = getWindow();
            // Stays false below Jelly Bean, where the keyguard state is not read, so on those
            // versions the keyguard is always dismissed.
            boolean isKeyguardSecure = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if (null != mKeyguardManager) {
                    isKeyguardSecure = mKeyguardManager.isKeyguardSecure();
                    Logger.log("isKeyguardSecure: " + mKeyguardManager.isKeyguardSecure() + " isKeyguardLocked: " + mKeyguardManager.isKeyguardLocked());
                }
            }
            if (null != window) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
                // Lets the window appear above the lock screen without unlocking the device.
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                // Only a keyguard with no PIN, pattern or password is dismissed; a secure one
                // stays in place behind the card.
                if (!isKeyguardSecure) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                }
            }
        }
        // Transparent window background, so only the rounded content is drawn over whatever lies
        // behind.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.weather);

        weatherNameView = findViewById(R.id.tv_weather_name);
        // Each of these listeners only reports which element was tapped and does not change the
        // display.
        weatherNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherAnalytics.reportElementClick("WeatherName");
            }
        });
        unitView = findViewById(R.id.tv_F_C);
        unitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherAnalytics.reportElementClick("FC");
            }
        });

        temperatureView = findViewById(R.id.tv_temperature);
        temperatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherAnalytics.reportElementClick("Temperature");
            }
        });
        temperatureHighView = findViewById(R.id.tv_temperature_high);
        temperatureHighView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherAnalytics.reportElementClick("TemperatureHigh");
            }
        });
        temperatureLowView = findViewById(R.id.tv_temperature_low);
        temperatureLowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherAnalytics.reportElementClick("TemperatureLow");
            }
        });
        windSpeedView = findViewById(R.id.tv_wind_speed);
        windSpeedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherAnalytics.reportElementClick("WindSpeed");
            }
        });
        rainRateView = findViewById(R.id.tv_rain_rate);
        rainRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherAnalytics.reportElementClick("RainRate");
            }
        });
        windSpeedIcon = findViewById(R.id.iv_wind_speed_icon);
        adContainer = findViewById(R.id.rl_ad_container);

        noWeatherLayout = findViewById(R.id.ll_no_weather);
        weatherLayout = findViewById(R.id.ll_weather);
        // Hidden, but still taking up space, until a query succeeds; noWeatherLayout stays shown
        // until then.
        weatherLayout.setVisibility(View.INVISIBLE);

        roundContent = findViewById(R.id.rfl_content);
        launcherIcon = findViewById(R.id.iv_launcher);
        launcherIcon.setImageResource(WeatherManager.getInstance().launcherIcon);
        // Shared by the close button: reports the cancel source, releases the ad and fetch, then
        // finishes the activity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherAnalytics.reportCancelPosition("closebutton");
                dismiss();
                finish();
            }
        };
        ImageView closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(listener);

        forecastList = findViewById(R.id.rv_forecast);
        // The decoration reserves a right-hand gap on each item and draws a white separator in it.
        forecastList.addItemDecoration(new ForecastDividerDecoration(AcbWeatherActivity.this));
        adapter = new ForecastAdapter(this);

        // Loading starts before the ad is built, so the weather query is not held up by ad setup.
        loadWeather();

        // Releases any ad view still held before a new one is created.
        if (null != adView) {
            adContainer.removeAllViews();
            adView.destroy();
        }
        String placementName = WeatherManager.getInstance().placementName;
        // An empty placement name stops ad loading only when debug logging is on; otherwise an ad
        // is still created with that name.
        if (Logger.isDebugEnabled() && TextUtils.isEmpty(placementName)) {
            WeatherLog.log("PlacementName is null!");
            Toast.makeText(this, "PlacementName is null!", Toast.LENGTH_SHORT).show();
            return;
        }
        WeatherLog.log("Start Load Ad");
        adView = new ExpressAd2(AcbWeatherActivity.this, placementName);
        adView.setAutoSwitchAd(3);
        adView.setCustomUiAssetsPath("expressads_uistyle/uiStyle1");
        adContainer.addView(adView);
    }

    /**
     * Cancels any fetch already running, so that after onNewIntent only the newest result updates
     * the views. It then starts location lookup and a new query. On failure the callback does
     * nothing, so the no-weather layout stays visible.
     */
    private void loadWeather() {
        if (null != weatherLoader) {
            weatherLoader.cancel();
        }

        LocationProvider2.getInstance().startLocation(AcbWeatherActivity.this);
        weatherLoader = new WeatherFetcher(this, new WeatherFetcher.WeatherCallback() {

            @Override
            public void onResult(boolean queryResult, WeatherResponse weather) {
                // Swaps the placeholder layout for the weather layout before filling it, so
                // partial data is never shown on the placeholder.
                if (queryResult) {
                    noWeatherLayout.setVisibility(View.GONE);
                    weatherLayout.setVisibility(View.VISIBLE);
                    // 换天气背景
                    if (null != weather) {
                        final View contentView = roundContent.findViewById(R.id.ll_weather_ad);
                        final Resources res = roundContent.getContext().getResources();
                        WeatherResponse.WeatherCondition type = weather.currentCondition.icon;
                        // A forced condition in WeatherNotification overrides the reported one for
                        // both the background colour and the picture.
                        if (WeatherNotification.forcedCondition != null) {
                            type = WeatherNotification.forcedCondition;
                        }
                        // Sunshine is the default colour for any condition the switch does not
                        // list.
                        int colorRes = R.color.weather_sunshine;
                        switch (type) {
                            case RAIN:
                            case DRIZZLE:
                            case CHANCE_OF_RAIN:
                            case RAIN_SHOWER:
                            case STORM:
                            case CHANCE_OF_STORM:
                            case FLURRIES:
                            case CHANCE_OF_FLURRY:
                                colorRes = R.color.weather_rain;
                                break;
                            case SNOW:
                            case SNOW_SHOWER:
                            case CHANCE_OF_SNOW:
                                colorRes = R.color.weather_snow;
                                break;
                            case THUNDERSTORM:
                            case SCATTERED_THUNDERSTORM:
                            case CHANCE_OF_THUNDERSTORM:
                                colorRes = R.color.weather_thunderstorm;
                                break;
                            case CLOUDY:
                            case PARTLY_CLOUDY:
                            case MOSTLY_CLOUDY:
                                colorRes = R.color.weather_cloudy;
                                break;
                            case SUNNY:
                            case CLEAR:
                            case MOSTLY_SUNNY:
                            case PARTLY_SUNNY:
                            case WARM:
                                colorRes = R.color.weather_sunshine;
                                break;
                            case OVERCAST:
                                colorRes = R.color.weather_overcast;
                                break;
                        }
                        int color = res.getColor(colorRes);
                        contentView.setBackgroundColor(color);


                        final ImageView weatherView = roundContent.findViewById(R.id.iv_weather);
                        // The type is read again here and the same override is applied, so the
                        // picture always matches the colour chosen above.
                        type = weather.currentCondition.icon;
                        if (WeatherNotification.forcedCondition != null) {
                            type = WeatherNotification.forcedCondition;
                        }
                        int drawableRes = R.drawable.weather_sunshine;
                        switch (type) {
                            case RAIN:
                            case DRIZZLE:
                            case CHANCE_OF_RAIN:
                            case RAIN_SHOWER:
                            case STORM:
                            case CHANCE_OF_STORM:
                            case FLURRIES:
                            case CHANCE_OF_FLURRY:
                                drawableRes = R.drawable.weather_rain;
                                break;
                            case SNOW:
                            case SNOW_SHOWER:
                            case CHANCE_OF_SNOW:
                                drawableRes = R.drawable.weather_snow;
                                break;
                            case THUNDERSTORM:
                            case SCATTERED_THUNDERSTORM:
                            case CHANCE_OF_THUNDERSTORM:
                                drawableRes = R.drawable.weather_thunderstorm;
                                break;
                            case CLOUDY:
                            case PARTLY_CLOUDY:
                            case MOSTLY_CLOUDY:
                                drawableRes = R.drawable.weather_cloudy;
                                break;
                            case SUNNY:
                            case CLEAR:
                            case MOSTLY_SUNNY:
                            case PARTLY_SUNNY:
                            case WARM:
                                drawableRes = R.drawable.weather_sunshine;
                                break;
                            case OVERCAST:
                                drawableRes = R.drawable.weather_overcast;
                                break;
                        }
                        weatherView.setImageResource(drawableRes);
                    }

                    // start update data
                    if (null != weather) {
                        // The name text uses the reported condition, even when a forced condition
                        // has changed the colour and picture.
                        weatherNameView.setText(WeatherNotification.getWeatherName(weather.currentCondition.icon));
                        // Inside China values are shown in Celsius and elsewhere in Fahrenheit;
                        // wind speed is shown in mph in both branches.
                        if (!LocationProvider2.isChina()) {
                            // F
                            unitView.setText("F");
                            temperatureView.setText(weather.currentCondition.tempF + "°");
                            // Today's high is raised to the current temperature if that is higher,
                            // e.g. current 80 with forecast high 77 shows 80° as the high. The low
                            // is lowered in the same way. This reads entry 0, so at least one
                            // daily forecast is needed.
                            if (weather.currentCondition.tempF > weather.dailyForecasts.get(0).getHighTempF()) {
                                temperatureHighView.setText(weather.currentCondition.tempF + "°");
                            } else {
                                temperatureHighView.setText(weather.dailyForecasts.get(0).getHighTempF() + "°");
                            }
                            if (weather.currentCondition.tempF < weather.dailyForecasts.get(0).getLowTempF()) {
                                temperatureLowView.setText(weather.currentCondition.tempF + "°");
                            } else {
                                temperatureLowView.setText(weather.dailyForecasts.get(0).getLowTempF() + "°");
                            }
                            String windMph = weather.currentCondition.windMph + "";
                            // The wind row and its icon show only for a positive speed whose text
                            // is not -999.0; otherwise both are removed from the layout.
                            if (weather.currentCondition.windMph > 0 && !"-999.0".equals(windMph)) {
                                windSpeedView.setVisibility(View.VISIBLE);
                                windSpeedIcon.setVisibility(View.VISIBLE);
                                windSpeedView.setText(weather.currentCondition.windMph + "mph");
                            } else {
                                windSpeedView.setVisibility(View.GONE);
                                windSpeedIcon.setVisibility(View.GONE);
                            }
                        } else {
                            // C
                            unitView.setText("C");
                            temperatureView.setText(weather.currentCondition.tempC + "°");
                            if (weather.currentCondition.tempC > weather.dailyForecasts.get(0).getHighTempC()) {
                                temperatureHighView.setText(weather.currentCondition.tempC + "°");
                            } else {
                                temperatureHighView.setText(weather.dailyForecasts.get(0).getHighTempC() + "°");
                            }
                            if (weather.currentCondition.tempC < weather.dailyForecasts.get(0).getLowTempC()) {
                                temperatureLowView.setText(weather.currentCondition.tempC + "°");
                            } else {
                                temperatureLowView.setText(weather.dailyForecasts.get(0).getLowTempC() + "°");
                            }
                            String windMph = weather.currentCondition.windMph + "";
                            if (weather.currentCondition.windMph > 0 && !"-999.0".equals(windMph)) {
                                windSpeedView.setVisibility(View.VISIBLE);
                                windSpeedIcon.setVisibility(View.VISIBLE);
                                windSpeedView.setText(weather.currentCondition.windMph + "mph");
                            } else {
                                windSpeedView.setVisibility(View.GONE);
                                windSpeedIcon.setVisibility(View.GONE);
                            }
                        }
                        // 雨量
                        rainRateView.setText(weather.dailyForecasts.get(0).getPop() + "%");
                    }
                    // 未来五天
                    if (null != weather) {
                        // Passes at most the first five days, e.g. seven days give indices 0 to 4.
                        // subList returns a view backed by the response's list, not a copy.
                        adapter.forecastDays = weather.dailyForecasts.subList(0, weather.dailyForecasts.size() >= 5 ? 5 : weather.dailyForecasts.size());
                        adapter.weatherInfo = weather.currentCondition;
                        adapter.notifyDataSetChanged();
                        forecastList.requestLayout();
                    }
                    if (null != weather && !weather.dailyForecasts.isEmpty()) {
                        // The span count equals the number of days shown, capped at five, so all
                        // days sit in one row. It is set only for a non-empty list because
                        // GridLayoutManager rejects a span count below one.
                        forecastList.setLayoutManager(new GridLayoutManager(AcbWeatherActivity.this, weather.dailyForecasts.size() < 5 ? weather.dailyForecasts.size() : 5));
                    }
                    // Attached on every successful result, which makes the list rebind from the
                    // adapter's current data.
                    forecastList.setAdapter(adapter);
                }
            }
        });
        weatherLoader.startQuery();
    }

    /**
     * Releases the ad and cancels the fetch, and sets a fade transition for the closing activity.
     * Callers still finish the activity themselves.
     */
    final void dismiss() {
        if (null != adView) {
            adView.destroy();
        }
        if (null != weatherLoader) {
            weatherLoader.cancel();
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // The back key is reported separately from the close button so the two exit paths can be
        // told apart.
        WeatherAnalytics.reportCancelPosition("backkey");
        dismiss();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // queryStartTime holds the total visible milliseconds gathered by onPause; integer
        // division drops the remainder, e.g. 12,500 ms is reported as 12s.
        WeatherLog.log("Weather_Info_DisplayTime : " + WeatherAnalytics.queryStartTime / 1000 + "s");
        Map<String, String> data = new HashMap<>();
        data.put("DisplayTime", WeatherAnalytics.queryStartTime / 1000 + "s");
        // Reset after reading, so the next display starts counting from zero.
        WeatherAnalytics.queryStartTime = 0;
        AnalyticsSdk.logEvent("WeatherInfoEvent", data);
        if (null != adView) {
            adView.destroy();
        }
        if (null != weatherLoader) {
            weatherLoader.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity triggers a fresh query, which replaces the running
        // one.
        loadWeather();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the time since the last onResume to the running total, e.g. resumed at 1,000 ms and
        // paused at 6,000 ms adds 5,000 ms.
        WeatherAnalytics.queryStartTime += (System.currentTimeMillis() - WeatherAnalytics.queryEndTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of this visible period; onPause subtracts it to get the elapsed time.
        WeatherAnalytics.queryEndTime = System.currentTimeMillis();
    }

    /**
     * Binds up to five forecast days. The first cell shows "Today" and merges the current
     * temperature into that day's range; the other cells show a three-letter weekday, the high/low
     * and a condition icon. Fields are set directly by the fetch callback before
     * notifyDataSetChanged.
     */
    static final class ForecastAdapter extends RecyclerView.Adapter {
        /**
         * Replaced by the callback with a sublist of the response; getItemCount caps it at five.
         */
        List<WeatherForecast> forecastDays = new ArrayList<>(5);
        private Context context;
        private WeatherCondition weatherInfo;


        ForecastAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ForecastViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forecast, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ForecastViewHolder forecastHolder = (ForecastViewHolder) holder;
            // With no forecast data, cells are labelled by weekday counted from today, and no
            // temperature or icon is set.
            if (forecastDays.size() == 0) {
                if (position == 0) {
                    forecastHolder.dayView.setText("Today");
                } else {
                    /**
                     * 循环7天
                     */
                    int todayWeekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. From Friday (6),
                    // position 1 gives 7, Saturday; position 2 gives 8 % 7 = 1, Sunday; a
                    // remainder of 0 maps back to 7, Saturday.
                    int weekDay = (todayWeekDay + position) % 7;
                    weekDay = (weekDay == 0 ? 7 : weekDay);
                    String weekName = "";
                    if (Calendar.MONDAY == weekDay) {
                        weekName = "Mon";
                    } else if (Calendar.TUESDAY == weekDay) {
                        weekName = "Tue";
                    } else if (Calendar.WEDNESDAY == weekDay) {
                        weekName = "Wed";
                    } else if (Calendar.THURSDAY == weekDay) {
                        weekName = "Thu";
                    } else if (Calendar.FRIDAY == weekDay) {
                        weekName = "Fri";
                    } else if (Calendar.SATURDAY == weekDay) {
                        weekName = "Sat";
                    } else if (Calendar.SUNDAY == weekDay) {
                        weekName = "Sun";
                    }
                    forecastHolder.dayView.setText(weekName);
                }
                return;
            } else {
                // Uses the first three characters of the weekday text, so that text must be at
                // least three characters long.
                forecastHolder.dayView.setText(position == 0 ? "Today" : forecastDays.get(position).getWeekday().substring(0, 3));
            }
            // Only the first cell uses the current condition, and it uses the same rule as the
            // main view. For example, with current 30, high 28 and low 18 it shows "30°/18°"; with
            // current 15 it shows "28°/15°".
            if (position == 0 && null != weatherInfo) {
                int temp;
                String content = "";
                if (LocationProvider2.isChina()) {
                    if (weatherInfo.tempC > forecastDays.get(position).getHighTempC()) {
                        temp = weatherInfo.tempC;
                        content = temp + "°/" + forecastDays.get(position).getLowTempC() + "°";
                    } else if (weatherInfo.tempC < forecastDays.get(position).getLowTempC()) {
                        temp = weatherInfo.tempC;
                        content = forecastDays.get(position).getHighTempC() + "°/" + temp + "°";
                    } else {
                        temp = forecastDays.get(position).getHighTempC();
                        content = temp + "°/" + forecastDays.get(position).getLowTempC() + "°";
                    }
                    forecastHolder.temperatureView.setText(content);
                } else {
                    if (weatherInfo.tempF > forecastDays.get(position).getHighTempF()) {
                        temp = weatherInfo.tempF;
                        content = temp + "°/" + forecastDays.get(position).getLowTempF() + "°";
                    } else if (weatherInfo.tempF < forecastDays.get(position).getLowTempF()) {
                        temp = weatherInfo.tempF;
                        content = forecastDays.get(position).getHighTempF() + "°/" + temp + "°";
                    } else {
                        temp = forecastDays.get(position).getHighTempF();
                        content = temp + "°/" + forecastDays.get(position).getLowTempF() + "°";
                    }
                    forecastHolder.temperatureView.setText(content);
                }
            } else {
                // Later days show the forecast high/low unchanged, in the same unit the main view
                // uses.
                if (LocationProvider2.isChina()) {
                    forecastHolder.temperatureView.setText(forecastDays.get(position).getHighTempC() + "°/" + forecastDays.get(position).getLowTempC() + "°");
                } else {
                    forecastHolder.temperatureView.setText(forecastDays.get(position).getHighTempF() + "°/" + forecastDays.get(position).getLowTempF() + "°");
                }
            }
            // Reuses the notification icon set for each day's condition.
            forecastHolder.weatherIconView.setImageResource(WeatherNotification.getNotificationIcon(forecastDays.get(position).getIcon()));
        }

        @Override
        public int getItemCount() {
            // Never more than five cells, even if a longer list is assigned to forecastDays.
            return forecastDays.size() >= 5 ? 5 : forecastDays.size();
        }
    }

    /**
     * Holds one forecast cell. Each of its three views reports a tap together with the cell's
     * current adapter position.
     */
    static final class ForecastViewHolder extends RecyclerView.ViewHolder {
        TextView dayView;
        ImageView weatherIconView;
        TextView temperatureView;

        ForecastViewHolder(final View itemView) {
            super(itemView);

            dayView = itemView.findViewById(R.id.tv_my_day);
            weatherIconView = itemView.findViewById(R.id.iv_my_weather);
            temperatureView = itemView.findViewById(R.id.tv_my_temperature);

            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeatherAnalytics.reportForecastClick(getAdapterPosition(), "weekday");
                }
            });
            weatherIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeatherAnalytics.reportForecastClick(getAdapterPosition(), "weathericon");
                }
            });
            temperatureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeatherAnalytics.reportForecastClick(getAdapterPosition(), "temperature");
                }
            });
        }
    }

    static final class ForecastDividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;
        private Context context;

        ForecastDividerDecoration(final Context context) {
            this.context = context;
            this.divider = new ColorDrawable(Color.WHITE);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves a gap on the right of every item, with a width of one density-independent
            // pixel rounded up to whole pixels, e.g. density 2.0 gives 2 px and 1.5 gives 2 px.
            outRect.set(0, 0, (int) Math.ceil(context.getResources().getDisplayMetrics().density * 1.0f), 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts the separator just past the child's right margin, inside the gap reserved
                // in getItemOffsets.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + (int) Math.ceil(context.getResources().getDisplayMetrics().density * 1.0f);
                final int h = (int) (10 * context.getResources().getDisplayMetrics().density);
                divider.setBounds(left, top + child.getHeight() / 2 - h / 2, right, bottom - child.getHeight() / 2 + h / 2);
                divider.draw(c);
            }
        }
    }
}
