/*
 * Keeps an in-memory JSON snapshot of IAB consent values from the default shared preferences, plus
 * a separate stored consent state. The constructor fills consentJson through ConsentPrefs. It then
 * registers a listener that refreshes one entry whenever its key changes in the default
 * preferences. Finally it loads state, wording, timestamp and change flag from the
 * "io.display.sdk" preferences file. getConsentJson reports that state and clears the change flag
 * once it has been reported.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentManager {

    /**
     * Public and updated by the preference listener, so readers see the latest value of each of
     * the five IAB keys.
     */
    public JSONObject consentJson = new JSONObject();
    private SharedPreferences consentPrefs;
    private SharedPreferences defaultPrefs;
    private ConsentState consentState;
    private String consentWording;
    private long consentChangeTs;
    private boolean consentChanged;
    /**
     * Keeping the listener in a field keeps it reachable, since SharedPreferences holds registered
     * listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener consentListener;

    public ConsentManager(final Context context) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            consentJson.put("IABConsent_CMPPresent", ConsentPrefs.isCmpPresent(context));
            consentJson.put("IABConsent_SubjectToGDPR", ConsentPrefs.getSubjectToGdpr(context));
            consentJson.put("IABConsent_ConsentString", ConsentPrefs.getConsentString(context));
            consentJson.put("IABConsent_ParsedPurposeConsents", ConsentPrefs.getPurposeConsents(context));
            consentJson.put("IABConsent_ParsedVendorConsents", ConsentPrefs.getVendorConsents(context));
        } catch (JSONException e) {
            // A failure here only logs; entries put before it stay in the snapshot.
            Log.e("io.display.sdk.consent", e.getLocalizedMessage());
        }
        final SharedPreferences prefs = defaultPrefs;
        prefs.registerOnSharedPreferenceChangeListener(consentListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String keyName) {
                // the key is null when the preferences were cleared
                if (sharedPreferences.equals(prefs) && keyName != null) {
                    try {
                        // Keys outside these five are ignored. Each case re-reads its value
                        // through ConsentPrefs rather than from the changed SharedPreferences
                        // argument.
                        switch (keyName) {
                            case "IABConsent_CMPPresent":
                                consentJson.put("IABConsent_CMPPresent", ConsentPrefs.isCmpPresent(context));
                                break;
                            case "IABConsent_SubjectToGDPR":
                                consentJson.put("IABConsent_SubjectToGDPR", ConsentPrefs.getSubjectToGdpr(context));
                                break;
                            case "IABConsent_ConsentString":
                                consentJson.put("IABConsent_ConsentString", ConsentPrefs.getConsentString(context));
                                break;
                            case "IABConsent_ParsedPurposeConsents":
                                consentJson.put("IABConsent_ParsedPurposeConsents", ConsentPrefs.getPurposeConsents(context));
                                break;
                            case "IABConsent_ParsedVendorConsents":
                                consentJson.put("IABConsent_ParsedVendorConsents", ConsentPrefs.getVendorConsents(context));
                                break;
                        }
                    } catch (JSONException e) {
                        Log.e("io.display.sdk.consent", e.getLocalizedMessage());
                    }
                }
            }
        });

        consentPrefs = context.getSharedPreferences("io.display.sdk", Context.MODE_PRIVATE);
        // A missing or unrecognised stored name yields UNKNOWN through parseState.
        consentState = parseState(consentPrefs.getString("consentState", ConsentState.UNKNOWN.name()));
        consentWording = consentPrefs.getString("consentWordingChanged", "");
        consentChangeTs = consentPrefs.getLong("consentLastChangeTs", 0);
        consentChanged = consentPrefs.getBoolean("consentChanged", false);

    }

    /**
     * Maps a stored enum name back to ConsentState. For example, "NOT_EEA_USER" gives
     * NOT_EEA_USER, while "FOO" falls back to UNKNOWN instead of throwing.
     */
    private static ConsentState parseState(String state) {
        try {
            return ConsentState.valueOf(state);
        } catch (IllegalArgumentException e) {
            return ConsentState.UNKNOWN;
        }
    }

    /**
     * Builds a fresh object on each call; wording and lastChangedTs appear only while the change
     * flag is set. Example: with consentChanged true, the first call returns state, changed true,
     * wording and timestamp, then clears the flag in memory and on disk. The next call then
     * returns only state and changed false. Returns null if a put fails.
     */
    public final JSONObject getConsentJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("state", consentState);
            json.put("changed", consentChanged);
            if (consentChanged) {
                json.put("wording", consentWording);
                json.put("lastChangedTs", consentChangeTs);
                consentPrefs.edit().putBoolean("consentChanged", false).apply();
                consentChanged = false;
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

}
