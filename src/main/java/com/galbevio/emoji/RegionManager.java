/*
 * Works out the device's region code and keeps it in shared preferences under region.countrycode.
 * IpCountryListener takes the country from IpLocaleRequest and upper-cases it into regionCode. The
 * SIM or network country from telephonyManager then replaces it when one is available.
 * getRegionCode reads the stored value back.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class RegionManager {
    private static RegionManager instance = new RegionManager();
    public IpLocaleRequest ipLocaleRequest;
    public Context context;
    public volatile String regionCode;
    public TelephonyManager telephonyManager;

    /**
     * Empty codes are never written, so an empty lookup keeps the previously stored value.
     */
    static void saveRegionCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            SharedPreferences.Editor editor = AppContext4.getPreferences().edit();
            editor.putString("region.countrycode", code);
            editor.commit();
        }
    }

    // Prefers the SIM country, falls back to the network country, and stores the result.
    static String readTelephonyCountryCode(RegionManager regionManager) {
        String countryCode = "";
        // With no TelephonyManager the result is empty, and saveRegionCode then writes nothing.
        if (regionManager.telephonyManager != null) {
            String simCountryIso = regionManager.telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountryIso)) {
                countryCode = simCountryIso.trim();
            } else {
                String networkCountryIso = regionManager.telephonyManager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(networkCountryIso)) {
                    countryCode = networkCountryIso.trim();
                }
            }
        }
        saveRegionCode(countryCode);
        return countryCode;
    }

    public static synchronized RegionManager getInstance() {
        return instance;
    }

    public static String getRegionCode() {
        return AppContext4.getPreferences().getString("region.countrycode", "");
    }

    private RegionManager() {
    }

    public static final class IpCountryListener
        implements IpLocaleRequest.LocaleListener {

        final RegionManager regionManager;

        @Override
        public void onCountryCode(String countryCode) {
            if (!TextUtils.isEmpty(countryCode)) {
                // Compares the code as given, before upper-casing. So "de" against a current "DE"
                // does not match, and processing goes on.
                if ((TextUtils.isEmpty(countryCode)) || (TextUtils.equals(countryCode, regionManager.regionCode))) {
                    return;
                }
                regionManager.regionCode = countryCode.toUpperCase();
                // Telephony wins over the IP result and is kept as read, not upper-cased. For
                // example, IP "de" becomes "DE", then a SIM country "fr" replaces it with "fr".
                String telephonyCountryCode = RegionManager.readTelephonyCountryCode(regionManager);
                if (!TextUtils.isEmpty(telephonyCountryCode)) {
                    regionManager.regionCode = telephonyCountryCode;
                }
            }
            // Also runs for an empty IP result, re-saving the current regionCode. If that is still
            // null or empty, nothing is written.
            RegionManager.saveRegionCode(regionManager.regionCode);
        }

        public IpCountryListener(RegionManager regionManager) {
            this.regionManager = regionManager;
        }
    }
}
