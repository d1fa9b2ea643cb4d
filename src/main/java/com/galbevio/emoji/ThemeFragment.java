package com.galbevio.emoji;

/** The home screen's theme tab: the theme list. */
public class ThemeFragment extends ThemeListFragment {
}
