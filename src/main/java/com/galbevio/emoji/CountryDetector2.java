/*
 * Holds one process-wide country code, taken from the SIM ISO code of telephonyManager or else its
 * network ISO code, and saves each non-empty result to preferences. Without a telephonyManager,
 * detection yields an empty string. A SIM change re-reads the country on a new thread.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class CountryDetector2 {

    SimChangeDetector.SimChangeListener simListener = new SimChangeDetector.SimChangeListener() {
        @Override
        public final void onSimChanged(boolean simChanged, final SimChangeDetector simWatcher) {
            if (simChanged) {
                new Thread() {
                    @Override
                    public final void run() {
                        String currentCountry = PrefsUtils.getCountry(simWatcher.telephonyManager);
                        // Acts only on a non-empty country that differs from the current code,
                        // compared case-sensitively. A non-empty detectCountry result then
                        // replaces the upper-cased value exactly as it is returned, and the final
                        // value is saved.
                        if (!TextUtils.isEmpty(currentCountry) && !TextUtils.equals(currentCountry, countryCode)) {
                            countryCode = currentCountry.toUpperCase();
                            String country = detectCountry();
                            if (!TextUtils.isEmpty(country)) {
                                countryCode = country;
                            }
                            saveCountry(countryCode);
                        }
                    }
                }.start();
            }
        }
    };
    public TelephonyManager telephonyManager;
    public SimChangeDetector simWatcher;
    private static CountryDetector2 instance = new CountryDetector2();
    /**
     * Volatile because detection threads write it while other threads read it.
     */
    public volatile String countryCode;
    public Context context;

    private CountryDetector2() {
    }

    public static synchronized CountryDetector2 getInstance() {
        return instance;
    }


    private void saveCountry(String country) {
        if (!TextUtils.isEmpty(country)) {
            PrefsUtils.saveCountry(context, country);
        }
    }

    /**
     * The value is trimmed but not upper-cased, and it is saved only when non-empty.
     */
    final String detectCountry() {
        String country = "";
        if (telephonyManager != null) {
            if (!TextUtils.isEmpty(telephonyManager.getSimCountryIso())) {
                country = telephonyManager.getSimCountryIso();
                country = country.trim();
            } else if (!TextUtils.isEmpty(telephonyManager.getNetworkCountryIso())) {
                country = telephonyManager.getNetworkCountryIso();
                country = country.trim();
            }
        }
        saveCountry(country);
        return country;
    }

    final String getCountryCode() {
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = detectCountry();
        }
        // Falls back to the default locale's country and upper-cases whichever value it uses. For
        // example, SIM iso us gives US, and with no telephony data under locale en_GB it gives GB.
        return (TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry().trim() : countryCode).toUpperCase();
    }

}
