/*
 * Keeps one lazily created shared instance that opens a named PreferenceStore when constructed and
 * forwards string writes to it. getInstance has no locking, so two threads calling it first at the
 * same moment could each build an instance.
 */
package com.galbevio.emoji;

public final class CustomThemePrefs {
    public PreferenceStore prefs;
    private static CustomThemePrefs instance;

    public static CustomThemePrefs getInstance() {
        if (instance == null) {
            instance = new CustomThemePrefs();
        }

        return instance;
    }

    public CustomThemePrefs() {
        prefs = PreferenceStore.getInstance(AppContext.get(), "prefs_custom_theme_filename");
    }

    public final void putPreference(String key, String value) {
        prefs.putString(key, value);
    }
}
