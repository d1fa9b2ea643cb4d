/*
 * Lazily created process-wide holder of public weather settings fields, plus a static helper that
 * opens AcbWeatherActivity with a "showOnLocked" extra set to true.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravoria.weather.plugin.AcbWeatherActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherManager {
	/**
	 * volatile is what lets the unlocked null check in getInstance see a fully built instance.
	 */
	private static volatile WeatherManager instance;
	public boolean enabled;
	public String cityName;
	public List<String> cityNames = new ArrayList<>();
	public int refreshInterval;
	public int launcherIcon;
	public String placementName;

	private WeatherManager() {
	}

	/**
	 * Checks again inside the class lock so two threads racing on first use still create only one
	 * instance.
	 */
	public static WeatherManager getInstance() {
		if (instance == null) {
			synchronized (WeatherManager.class) {
				if (instance == null) {
					instance = new WeatherManager();
				}
			}
		}
		return instance;
	}

	public static void launchWeatherActivity(Context context) {
		Intent intent = new Intent(context, AcbWeatherActivity.class);
		intent.putExtra("showOnLocked", true);
		if (!(context instanceof Activity)) {
			// A non-Activity context has no task to
			// start the activity in.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
