package com.galbevio.emoji;

/**
 * Paint modes of the pen: COLOR_FILTER lays the pen colour over the photo.
 */
public final class EditorConfig {
    public static final int COLOR_FILTER = 1;
    public static final int DEFAULT_PAINT_MODE = COLOR_FILTER;
}
