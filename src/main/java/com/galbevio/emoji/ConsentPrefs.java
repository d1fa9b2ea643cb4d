/*
 * Static readers for the IAB consent keys in the app's default shared preferences. Each falls back
 * to a default when the key is absent: an empty string, false, or the unknown GDPR code.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ConsentPrefs {
    public static String getConsentString(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("IABConsent_ConsentString", "");
    }

    /**
     * An absent key yields CMPGDPRUnknown; a stored value matching no code yields null from
     * fromValue.
     */
    public static GdprStatus getSubjectToGdpr(Context ctx) {
        return GdprStatus.fromValue(PreferenceManager.getDefaultSharedPreferences(ctx).getString("IABConsent_SubjectToGDPR", GdprStatus.CMPGDPRUnknown.value));
    }

    public static boolean isCmpPresent(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("IABConsent_CMPPresent", false);
    }

    public static String getVendorConsents(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("IABConsent_ParsedVendorConsents", "");
    }

    public static String getPurposeConsents(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("IABConsent_ParsedPurposeConsents", "");
    }
}
