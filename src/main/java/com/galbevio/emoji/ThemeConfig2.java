package com.galbevio.emoji;

/**
 * Adds nothing to CustomThemeConfig, so it behaves exactly as its parent.
 */
public class ThemeConfig2 extends CustomThemeConfig {}
