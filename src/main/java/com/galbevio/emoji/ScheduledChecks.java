package com.galbevio.emoji;

/**
 * The delayed start-up check: records when it last ran.
 */
public final class ScheduledChecks {
    public static void run() {
        PreferenceStore.getInstance().putLong("last_scheduled_check_time", System.currentTimeMillis());
    }
}
