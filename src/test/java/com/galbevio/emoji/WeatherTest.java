package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoria.weather.plugin.AcbWeatherActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;
    private final WeatherResponse[] result = new WeatherResponse[1];
    private final Boolean[] succeeded = new Boolean[1];

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        LocalServer.dataDir().mkdirs();
        Files.write(new File(LocalServer.dataDir(), "ip2country.json").toPath(), "{\"*\":\"br\"}".getBytes(StandardCharsets.UTF_8));
        LocalServer.startForRun();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Weather is given for this spot only.
        File data = new File(LocalServer.dataDir(), "weather/37.7749,-122.4194.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), weatherJson().getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // The country and weather answers are this test's; later runs get the sample ones.
        new File(LocalServer.dataDir(), "ip2country.json").delete();
        new File(LocalServer.dataDir(), "weather/37.7749,-122.4194.json").delete();
    }

    static String weatherJson() {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            days.append(i == 0 ? "" : ",").append("{\"icon\":\"rain\",\"pop\":80,\"high\":{\"fahrenheit\":64,\"celsius\":18},"
                    + "\"low\":{\"fahrenheit\":52,\"celsius\":11},\"date\":{\"month\":5,\"day\":" + (i + 1) + ",\"weekday\":\"Monday\"}}");
        }
        return "{\"current_observation\":{\"icon\":\"rain\",\"temp_f\":59,\"temp_c\":15,\"wind_dir\":\"West\",\"wind_mph\":8.5},"
                + "\"forecast\":{\"simpleforecast\":{\"forecastday\":[" + days + "]}},"
                + "\"hourly_forecast\":[{\"icon\":\"rain\",\"temp\":{\"metric\":15,\"english\":59}}]}";
    }

    private void deviceAt(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void fetch() throws InterruptedException {
        succeeded[0] = null;
        LocationProvider2.getInstance().startLocation(app);
        new WeatherFetcher(app, (ok, response) -> {
            succeeded[0] = ok;
            result[0] = response;
        }).startQuery();
        waitFor(() -> succeeded[0] != null);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The weather screen opens over the lock screen and shows the weather of the device's place. */
    @Test
    public void launchShowsTheWeatherOfTheDeviceLocation() throws Exception {
        deviceAt(37.77493, -122.41942);
        WeatherManager.launchWeatherActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AcbWeatherActivity activity = Robolectric.buildActivity(AcbWeatherActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.ll_weather).getVisibility() == View.VISIBLE);

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_weather).getVisibility());
        assertEquals("Raining", text(activity, R.id.tv_weather_name));
        assertEquals("59°", text(activity, R.id.tv_temperature));
        assertEquals("F", text(activity, R.id.tv_F_C));
        assertEquals("64°", text(activity, R.id.tv_temperature_high));
        assertEquals("52°", text(activity, R.id.tv_temperature_low));
        assertEquals("8.5mph", text(activity, R.id.tv_wind_speed));
        assertEquals("80%", text(activity, R.id.tv_rain_rate));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rv_forecast)).getAdapter().getItemCount());
    }

    /** A current temperature below today's low shows as today's low, with its degree sign. */
    @Test
    public void todaysCellShowsACurrentTemperatureBelowTheLowWithItsDegreeSign() throws Exception {
        JSONObject json = new JSONObject(weatherJson());
        json.getJSONObject("current_observation").put("temp_f", 48).put("temp_c", 9);
        json.getJSONArray("hourly_forecast").getJSONObject(0).getJSONObject("temp").put("english", 48).put("metric", 9);
        Files.write(new File(LocalServer.dataDir(), "weather/37.7749,-122.4194.json").toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        deviceAt(37.77493, -122.41942);
        AcbWeatherActivity activity = Robolectric.buildActivity(AcbWeatherActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.ll_weather).getVisibility() == View.VISIBLE);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_forecast);
        RecyclerView.ViewHolder today = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(today, 0);
        assertEquals("64°/48°", ((TextView) today.itemView.findViewById(R.id.tv_my_temperature)).getText().toString());
    }

    /** With no weather for the place and nothing cached, the no-weather view stays. */
    @Test
    public void noAnswerKeepsTheNoWeatherView() throws Exception {
        deviceAt(10.5, 20.5);
        AcbWeatherActivity activity = Robolectric.buildActivity(AcbWeatherActivity.class).setup().get();
        fetch();
        assertFalse(succeeded[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_weather).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_weather).getVisibility());
    }

    /** A result is cached and answers for today when the server has none; an older one does not. */
    @Test
    public void cachedResultServesTodayOnly() throws Exception {
        deviceAt(37.77493, -122.41942);
        fetch();
        assertTrue(succeeded[0]);

        deviceAt(10.5, 20.5);
        fetch();
        assertTrue(succeeded[0]);
        assertEquals(59, result[0].currentCondition.tempF);

        PreferenceStore cache = PreferenceStore.getInstance(app, "com.bravoria.weather.plugin.weather");
        JSONObject record = new JSONObject(cache.getString("weather", ""));
        cache.putString("weather", record.put("record_time", System.currentTimeMillis() - 86400000L).toString());
        fetch();
        assertFalse(succeeded[0]);
        assertNull(result[0]);
    }

    /** The weather screen's query posts the notification of today's condition; its click opens the weather screen and its delete is reported. */
    @Test
    public void notificationShowsConditionAndHandlesItsActions() throws Exception {
        deviceAt(37.77493, -122.41942);
        Robolectric.buildActivity(AcbWeatherActivity.class).setup();
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Today", ((TextView) view.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("Raining", ((TextView) view.findViewById(R.id.tv_weather_name)).getText().toString());
        assertEquals("64°", ((TextView) view.findViewById(R.id.tv_temperature_high)).getText().toString());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AcbWeatherActivity.class.getName(), started.getComponent().getClassName());

        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("CancelTime")));
    }

    /** The region is the SIM country, else the network's, else the country of the IP lookup. */
    @Test
    public void regionCodeFallsBackFromSimToNetworkToIp() throws Exception {
        RegionManager region = RegionManager.getInstance();
        ShadowTelephonyManager phone = shadowOf(region.telephonyManager);
        phone.setSimCountryIso("fr");
        phone.setNetworkCountryIso("de");
        assertEquals("fr", RegionManager.readTelephonyCountryCode(region));
        phone.setSimCountryIso("");
        assertEquals("de", RegionManager.readTelephonyCountryCode(region));
        assertEquals("de", RegionManager.getRegionCode());

        phone.setNetworkCountryIso("");
        new IpLocaleRequest(new RegionManager.IpCountryListener(region)).execute();
        waitFor(() -> "BR".equals(RegionManager.getRegionCode()));
        assertEquals("BR", region.regionCode);
    }

    /** The first hour replaces a current temperature more than 3° off it and an unknown current condition. */
    @Test
    public void firstHourPatchesAnInconsistentCurrentCondition() throws Exception {
        JSONObject json = new JSONObject(weatherJson());
        json.getJSONObject("current_observation").put("temp_c", 12).put("icon", "nosuch");
        assertEquals(12, new WeatherResponse(json).currentCondition.tempC);
        json.getJSONObject("current_observation").put("temp_c", 9).put("temp_f", 48);
        WeatherResponse response = new WeatherResponse(json);
        assertEquals(15, response.currentCondition.tempC);
        assertEquals(59, response.currentCondition.tempF);
        assertEquals(WeatherResponse.WeatherCondition.RAIN, response.currentCondition.icon);
    }
}
