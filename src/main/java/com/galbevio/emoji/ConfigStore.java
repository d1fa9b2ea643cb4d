package com.galbevio.emoji;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's own preferences file.
 */
public final class ConfigStore {
    private static ConfigStore instance;

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("AcbService", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore(AppContexts.getContext());
        }
        return instance;
    }

    /**
     * 0 when the key is absent.
     */
    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
