package com.galbevio.emoji;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The country the device was detected in: read from the SIM, kept in the preferences file
 * "autopilot".
 */
public final class PrefsUtils {
    public static String getCountry(TelephonyManager telephonyManager) {
        return telephonyManager == null ? "" : telephonyManager.getSimCountryIso();
    }

    public static void saveCountry(Context context, String country) {
        PreferenceStore.getInstance(context, "autopilot").putString("country", country);
    }
}
