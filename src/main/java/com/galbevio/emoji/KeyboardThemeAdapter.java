package com.galbevio.emoji;

/**
 * Adds nothing to ThemeAdapter, so it behaves exactly as its parent.
 */
public class KeyboardThemeAdapter extends ThemeAdapter {}
