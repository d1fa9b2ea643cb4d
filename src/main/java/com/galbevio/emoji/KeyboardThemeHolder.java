package com.galbevio.emoji;

/**
 * Adds nothing to ThemeHolder, so it behaves exactly as its parent.
 */
public class KeyboardThemeHolder extends ThemeHolder {}
