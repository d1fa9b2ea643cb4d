/*
 * Hands out one wrapper per preference file name and routes int and long reads and writes through
 * a per-key lock object. The instances map is filled lazily under the class lock, and the default
 * name is sent to the store's no-argument getInstance instead of a named file.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class which provides application wide Shared Preferences to components
 * within the app with multi-threading lock for synchronzation.
 *
 */
public final class SharedPrefs {
    private static final int SHARED_PREF_LOCKS_COUNT = 128;

    /** Holds the instances per preference file name. */
    private static Map<String, SharedPrefs> instances = new HashMap<>();
    public PreferenceStore preferences;

    private SharedPrefs(final PreferenceStore preferences) {
        this.preferences = preferences;
    }

    /**
     * This file name maps to PreferenceStore.getInstance() rather than a named store.
     */
    public static SharedPrefs getDefault() {
        return getInstance("com.honeycomb.launcher_preferences");
    }

    /**
     * Synchronized so two threads asking for a new name at once cannot create two wrappers; later
     * calls with the same name get the cached one.
     */
    public static synchronized SharedPrefs getInstance(String preferenceFileName) {
        SharedPrefs instance = instances.get(preferenceFileName);
        if (instance == null) {
            PreferenceStore prefs;
            if ("com.honeycomb.launcher_preferences".equals(preferenceFileName)) {
                prefs = PreferenceStore.getInstance();
            } else {
                prefs = PreferenceStore.getInstance(AppContext.get(), preferenceFileName);
            }
            instance = new SharedPrefs(prefs);
            instances.put(preferenceFileName, instance);
        }
        return instance;
    }

    /** Gets a lock object. */
    public static Object getLock(String preferenceKey) {
        // Reduces the key's hash modulo 128 and autoboxes it; Java's % keeps the sign, so values
        // fall between -127 and 127, inside the range Integer.valueOf must cache, and a given key
        // maps to the same object on each call. Example: "a" hashes to 97, giving lock 97; keys
        // with equal remainders share one lock.
        return preferenceKey.hashCode() % SHARED_PREF_LOCKS_COUNT;
    }

    public final long getLong(final String prefKey, final long defaultValue) {
        synchronized (getLock(prefKey)) {
            return preferences.getLong(prefKey, defaultValue);
        }
    }

    public final void putInt(final String prefKey, final int prefValue) {
        synchronized (getLock(prefKey)) {
            preferences.putInt(prefKey, prefValue);
        }
    }

    /**
     * A missing key reads as 0.
     */
    public final int getInt(final String prefKey) {
        synchronized (getLock(prefKey)) {
            return preferences.getInt(prefKey, 0);
        }
    }

    public final void putLong(final String prefKey, final long prefValue) {
        synchronized (getLock(prefKey)) {
            preferences.putLong(prefKey, prefValue);
        }
    }
}
