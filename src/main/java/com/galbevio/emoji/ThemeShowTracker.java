package com.galbevio.emoji;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names of the theme cards shown on screen in this run, for the show statistics.
 */
public final class ThemeShowTracker {
    private static final ThemeShowTracker INSTANCE = new ThemeShowTracker();

    public final Set<String> shownThemes = Collections.synchronizedSet(new HashSet<String>());

    private ThemeShowTracker() {
    }

    public static ThemeShowTracker getInstance() {
        return INSTANCE;
    }
}
