package com.galbevio.emoji;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;

import java.util.Random;

/**
 * The Autopilot state kept in the preferences file "autopilot": the detected country, whether
 * the user is initialized, how many configs came from the server, the device's segment and
 * sampling result.
 */
public final class PrefsUtils {
    public static String getCountry(TelephonyManager telephonyManager) {
        return telephonyManager == null ? "" : telephonyManager.getSimCountryIso();
    }

    public static void saveCountry(Context context, String country) {
        prefs(context).putString("country", country);
    }

    /** The user counts as initialized once a downloaded config has been handed out. */
    public static boolean hasInitialized(Context context) {
        return prefs(context).getBoolean("user_init", false);
    }

    public static void markUserInit(Context context) {
        prefs(context).putBoolean("user_init", true);
    }

    /** How many configs came from the server so far. */
    public static int getServerCount(Context context) {
        return prefs(context).getInt("server_count", 0);
    }

    public static void markDataFromServer(Context context) {
        prefs(context).putInt("server_count", getServerCount(context) + 1);
    }

    /** First run: no config has come from the server yet. */
    public static boolean isFirstRun(Context context) {
        return getServerCount(context) == 0;
    }

    /** True on the day of the first installation. */
    public static boolean isInstallDay(Context context) {
        return DateUtils.isToday(PreferenceStore.getInstance(context, "").getLong("first_installation_time", System.currentTimeMillis()));
    }

    /** Seconds from the first installation until now. */
    public static double getRemoteConfigTime(Context context) {
        long installed = PreferenceStore.getInstance(context, "").getLong("first_installation_time", System.currentTimeMillis());
        return (System.currentTimeMillis() - installed) / 1000.0;
    }

    /** The device's fixed segment 0..99, drawn once. */
    public static int getApSegment(Context context) {
        PreferenceStore prefs = prefs(context);
        if (!prefs.contains("ap_segment")) {
            prefs.putInt("ap_segment", new Random().nextInt(100));
        }
        return prefs.getInt("ap_segment", 0);
    }

    public static void setSampleResult(Context context, boolean sampled) {
        prefs(context).putBoolean("sampled", sampled);
    }

    public static PublisherData getPublisherData(Context context) {
        return new PublisherData(InstallDataReader.read(context).isEmpty());
    }

    private static PreferenceStore prefs(Context context) {
        return PreferenceStore.getInstance(context, "autopilot");
    }
}
