/*
 * Singleton gated by a boolean in the default shared preferences. getInstance creates it only when
 * that flag is on, after first opening the report database and filling the hex table. When the
 * flag is off, the exception is printed and null is returned.
 */
package com.galbevio.emoji;

import android.preference.PreferenceManager;

public final class LogManager {
    private static volatile LogManager instance;
    public String logName;
    private HexEncoder encoder;
    private volatile boolean flushing;
    public DatabaseRegistry registry;
    private volatile boolean started;

    private LogManager() {
        started = false;
        flushing = false;
        logName = null;
        registry = DatabaseRegistry.getInstance();
        encoder = HexEncoder.getInstance();
    }

    public static boolean isEnabled() {
        // Defaults to false when the key is absent, so the manager stays off until the preference
        // is set.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get()).getBoolean("HSLogManager_PRE_KEY_MANAGER_ENABLED", false);
    }

    /**
     * Because instance stays null while disabled, each later call checks the preference again, so
     * turning it on later lets creation succeed.
     */
    public static LogManager getInstance() {
        try {
            if (instance == null) {
                synchronized (LogManager.class) {
                    if (instance == null) {
                        if (!isEnabled()) {
                            throw new LogNotEnabledException();
                        }
                        // The database helper is opened and the hex table filled before the
                        // constructor, which then fetches the HexEncoder and DatabaseRegistry
                        // singletons.
                        ReportDatabaseHelper.init();
                        HexEncoder.init();
                        instance = new LogManager();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }
}
