/*
 * Counts keyboard sessions in a preference store named KeyboardSession: a running total and a
 * per-day index that restarts at the first session of each calendar day. startSession and
 * endSession must alternate; a repeated call only logs an error. The inSession flag lives in
 * memory, while the counters persist. getPrefs creates the store on first use.
 */
package com.galbevio.emoji;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.Locale;

public final class SessionTracker2 {
    @SuppressLint("StaticFieldLeak")
    private static PreferenceStore prefs;
    private static boolean inSession;

    public static void startSession() {
        if (!inSession) {
            // Stored counters default to -1, so they are zero-based: both read -1 before any
            // session and 0 after the first.
            long sessionIndex = getPrefs().getLong("sessionIndex", -1L) + 1L;
            getPrefs().putLong("sessionIndex", sessionIndex);
            long sessionIndexOfDay = getPrefs().getLong("sessionIndexOfDay", -1L);
            // With no stored time the value is 0, the epoch, which falls on a different day than
            // now, so the day index starts at 0.
            long lastSessionBeginTime = getPrefs().getLong("lastSessionBeginTime", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            
            Calendar lastSessionCalendar = Calendar.getInstance();
            lastSessionCalendar.setTimeInMillis(lastSessionBeginTime);
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(currentTimeMillis);
            // Calendar field 1 is YEAR and 6 is DAY_OF_YEAR, both in the default time zone. For
            // example, a last session at 23:50 and a new one at 00:10 the next day gives different
            // days, so the index is reset to 0. Two sessions on the same day with a stored value
            // of 2 store 3.
            long newSessionIndexOfDay = (nowCalendar.get(1) != lastSessionCalendar.get(1) || nowCalendar.get(6) != lastSessionCalendar.get(6)) ? 0L : sessionIndexOfDay + 1L;
            getPrefs().putLong("sessionIndexOfDay", newSessionIndexOfDay);
            getPrefs().putLong("lastSessionBeginTime", currentTimeMillis);

            if (Logger.isDebugEnabled()) {
                // Logged after the new values are stored, so the counts include this session.
                Logger.log(String.format(Locale.US, "Keyboard session started: today[%d], total[%d]", getSessionCountOfDay(), getTotalSessionCount()));
            }
            inSession = true;
        } else {
            Logger.logError("onKeyboardSessionBegin shouldn't be called inside a session");
        }
    }

    public static void endSession() {
        if (inSession) {
            if (Logger.isDebugEnabled()) {
                Logger.log(String.format(Locale.US, "Keyboard session ended: today[%d], total[%d]", getSessionCountOfDay(), getTotalSessionCount()));
            }
            inSession = false;
        } else {
            Logger.logError("onKeyboardSessionEnd shouldn't be called outside a session");
        }
    }

    public static boolean isInSession() {
        return inSession;
    }

    public static long getTotalSessionCount() {
        return getPrefs().getLong("sessionIndex", -1L);
    }

    public static long getSessionCountOfDay() {
        return getPrefs().getLong("sessionIndexOfDay", -1L);
    }

    private static PreferenceStore getPrefs() {
        if (prefs == null) {
            prefs = PreferenceStore.getInstance(AppContext.get(), "KeyboardSession");
        }
        return prefs;
    }
}
