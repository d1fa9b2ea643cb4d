package com.galbevio.emoji;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names of the banner cards shown on screen in this run, for the show statistics.
 */
public final class ThemeBannerTracker {
    private static final ThemeBannerTracker INSTANCE = new ThemeBannerTracker();

    public final Set<String> shownBanners = Collections.synchronizedSet(new HashSet<String>());

    private ThemeBannerTracker() {
    }

    public static ThemeBannerTracker getInstance() {
        return INSTANCE;
    }
}
