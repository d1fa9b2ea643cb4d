/*
 * Decides whether the in-keyboard theme recommendation may appear and picks the theme to
 * recommend. shouldShowRecommend checks remote-config values against session counts. Each time it
 * returns true it records the show in the "theme_recommend" store, so that result counts toward
 * the daily cap and restarts the session interval. pickRandomRecommend picks only among local
 * themes flagged sticky.
 */
package com.galbevio.emoji;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecommendThemeHelper {

    private static PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "theme_recommend");

    private static void saveShowCountToday(int count) {
        prefs.putInt("in_keyboard_show_count_by_day", count);
    }

    /**
     * Checks run in order: the feature flag, at least FirstShowSessionToday sessions today, fewer
     * than MaxCountByDay shows today, and at least ShowIntervalBySession sessions since the last
     * show. Missing config values default to false or 0, so by default nothing is shown.
     */
    public static boolean shouldShowRecommend() {
        if (!RemoteConfig.getBoolean(false,
                new String[]{"Application", "KeyboardTheme", "ThemeRecommend", "Keyboard", "Enabled"})) {
            return false;
        } else if (SessionTracker2.getSessionCountOfDay() < RemoteConfig.getInt(0,
                new String[]{"Application", "KeyboardTheme", "ThemeRecommend", "Keyboard", "FirstShowSessionToday"})) {
            return false;
        }
        // The daily counter restarts when the last show was not today. A store that has never
        // shown has time 0, so it also resets. Example: MaxCountByDay 2, with two shows yesterday,
        // starts again from 0.
        if (!DateUtils.isToday(prefs.getLong("in_keyboard_last_show_time", 0))) {
            saveShowCountToday(0);
        }
        if (getShowCountToday() >= RemoteConfig.getInt(0,
                new String[]{"Application", "KeyboardTheme", "ThemeRecommend", "Keyboard", "MaxCountByDay"})) {
            return false;
        } else if (SessionTracker2.getTotalSessionCount() - prefs.getLong("in_keyboard_last_show_session", 0) < RemoteConfig
                .getInt(0, new String[]{"Application", "KeyboardTheme", "ThemeRecommend", "Keyboard",
                        "ShowIntervalBySession"})) {
            return false;
        }
        prefs.putLong("in_keyboard_last_show_session", SessionTracker2.getTotalSessionCount());
        prefs.putLong("in_keyboard_last_show_time", System.currentTimeMillis());
        saveShowCountToday(getShowCountToday() + 1);
        return true;
    }

    /**
     * Returns null when no local theme is sticky. Shuffling and taking the first element gives
     * each sticky theme an equal chance.
     */
    public static ThemeInfo pickRandomRecommend() {
        List<ThemeInfo> allThemes = new ArrayList<>(ThemeRepository.getLocalThemes());
        List<ThemeInfo> stickyThemes = new ArrayList<>();
        for (ThemeInfo ti : allThemes) {
            if (ti.isSticky) {
                stickyThemes.add(ti);
            }
        }
        if (stickyThemes.size() <= 0) {
            return null;
        }
        Collections.shuffle(stickyThemes);
        return stickyThemes.get(0);
    }

    private static int getShowCountToday() {
        return prefs.getInt("in_keyboard_show_count_by_day", 0);
    }
}
