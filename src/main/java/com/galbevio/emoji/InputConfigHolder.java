package com.galbevio.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

/** Holds the keyboard's current settings ({@link InputAttributes}) and the stored locale. */
public final class InputConfigHolder {
    private static final String PREF_CURRENT_LOCALE = "current_locale";
    private static final InputConfigHolder INSTANCE = new InputConfigHolder();

    public InputAttributes attributes;

    public static InputConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Re-reads the settings from the preferences. */
    public void load(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        attributes = new InputAttributes(prefs, context.getResources());
    }

    public static String getCurrentLocale(SharedPreferences prefs, String defaultLocale) {
        return prefs.getString(PREF_CURRENT_LOCALE, defaultLocale);
    }

    public static void setCurrentLocale(SharedPreferences prefs, String locale) {
        prefs.edit().putString(PREF_CURRENT_LOCALE, locale).apply();
    }

    public static boolean isLanguageConfigured(SharedPreferences prefs, Resources res) {
        return prefs.contains(PREF_CURRENT_LOCALE);
    }
}
