package com.galbevio.emoji;

import android.text.TextUtils;

public final class RegionManager$1
        implements IpLocaleRequest.LocaleListener {

    final RegionManager regionManager;

    @Override
    public void onCountryCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            if ((TextUtils.isEmpty(countryCode)) || (TextUtils.equals(countryCode, regionManager.regionCode))) {
                return;
            }
            // The IP result is stored upper-cased, but any non-empty SIM or network country then
            // replaces it.
            regionManager.regionCode = countryCode.toUpperCase();
            String telephonyCountryCode = RegionManager.readTelephonyCountryCode(regionManager);
            if (!TextUtils.isEmpty(telephonyCountryCode)) {
                regionManager.regionCode = telephonyCountryCode;
            }
        }
        // Also reached for an empty code, re-saving the current regionCode; an empty one is
        // ignored.
        RegionManager.saveRegionCode(regionManager.regionCode);
    }

    public RegionManager$1(RegionManager regionManager) {
        this.regionManager = regionManager;
    }
}
