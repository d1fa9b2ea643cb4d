/*
 * Reads and writes keyboard settings in the app's default SharedPreferences; the setters store a
 * value and then make the running keyboard service reload its settings.
 */
package com.galbevio.emoji;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class KeyboardPreferences {
    /**
     * Initialised once when the class loads, so AppContext must already hold a context by then.
     */
    private static SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());

    public static void setSoundOn(boolean soundOn) {
        // apply writes to disk in the background but updates the in-memory values at once, so
        // reloadSettings reads the new value.
        prefs.edit().putBoolean("sound_on", soundOn).apply();
        KeyboardService.getInstance().reloadSettings();
        // After a sound change, the current input attributes are also handed to the key sound
        // manager.
        KeySoundManager.getInstance().setKeyboard(InputConfigHolder.getInstance().attributes);
    }

    public static boolean isSoundOn() {
        // Sound counts as on when the preference was never set.
        return prefs.getBoolean("sound_on", true);
    }

    public static boolean isLanguageConfigured() {
        return InputConfigHolder.isLanguageConfigured(prefs, AppContext.getContext().getResources());
    }

    public static void setAutoCorrection(boolean enable) {
        prefs.edit().putBoolean("auto_correction_enabled", enable).apply();
        KeyboardService.getInstance().reloadSettings();
    }

    public static boolean isAutoCorrectionEnabled() {
        SharedPreferences sharedPreferences = prefs;
        String key = "auto_correction_enabled";
        // The default comes from a boolean resource, so an unset preference follows the config.
        boolean defValue = AppContext.getContext().getResources().getBoolean(R.bool.config_default_auto_correction_enabled);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static boolean isWordPredictionEnabled() {
        SharedPreferences sharedPreferences = prefs;
        String key = "show_suggestions";
        boolean defValue = AppContext.getContext().getResources().getBoolean(R.bool.config_default_word_prediction_enabled);
        return sharedPreferences.getBoolean(key, defValue);
    }
}
