package com.galbevio.emoji;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The user's GDPR consent. A user is under GDPR when the SIM country (or, without a SIM, the
 * locale's country) is in the EU/EEA or the UK. The state is kept in preferences and starts as
 * TO_BE_CONFIRMED; listeners hear each change.
 */
public final class GdprConsent {
    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB");
    private static final List<ConsentStateListener> listeners = new ArrayList<>();

    public enum ConsentState {
        TO_BE_CONFIRMED, ACCEPTED, DECLINED
    }

    public interface ConsentStateListener {
        void onConsentStateChanged(ConsentState oldState, ConsentState newState);
    }

    public static boolean isGdprUser() {
        TelephonyManager telephony = (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return GDPR_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    public static ConsentState getConsentState() {
        return ConsentState.valueOf(PreferenceStore.getInstance().getString("gdpr_consent_state", ConsentState.TO_BE_CONFIRMED.name()));
    }

    public static void setGranted(boolean granted) {
        ConsentState oldState = getConsentState();
        ConsentState newState = granted ? ConsentState.ACCEPTED : ConsentState.DECLINED;
        PreferenceStore.getInstance().putString("gdpr_consent_state", newState.name());
        if (oldState != newState) {
            for (ConsentStateListener listener : new ArrayList<>(listeners)) {
                listener.onConsentStateChanged(oldState, newState);
            }
        }
    }

    public static void addListener(ConsentStateListener listener) {
        listeners.add(listener);
    }
}
