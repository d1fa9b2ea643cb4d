// Stand-in for ironSource Mediation SDK 6.x (com.ironsource.mediationsdk.IronSource): SDK start for
// ad units and the user's consent only.
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.EnumSet;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER
    }

    private static String appKey;
    private static final EnumSet<AD_UNIT> adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static Boolean consent;

    public static synchronized void init(Context context, String key, AD_UNIT... units) {
        if (key == null || key.isEmpty()) {
            return;
        }
        appKey = key;
        for (AD_UNIT unit : units) {
            adUnits.add(unit);
        }
    }

    public static synchronized boolean isInitialized(AD_UNIT unit) {
        return appKey != null && adUnits.contains(unit);
    }

    public static synchronized void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    public static synchronized Boolean getConsent() {
        return consent;
    }
}
