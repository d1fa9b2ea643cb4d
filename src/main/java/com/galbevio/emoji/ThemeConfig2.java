package com.galbevio.emoji;

/**
 * Adds nothing to ThemeConfig, so it behaves exactly as its parent.
 */
public class ThemeConfig2 extends ThemeConfig {}
