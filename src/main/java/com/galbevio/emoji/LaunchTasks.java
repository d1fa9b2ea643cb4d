package com.galbevio.emoji;

/**
 * Bookkeeping of main-process launches: the count and the time of the last one.
 */
public final class LaunchTasks {
    public static void init() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putInt("launch_count", prefs.getInt("launch_count", 0) + 1);
        prefs.putLong("last_launch_time", System.currentTimeMillis());
    }
}
