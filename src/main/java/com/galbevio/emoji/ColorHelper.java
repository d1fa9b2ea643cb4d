package com.galbevio.emoji;

public final class ColorHelper {
    /**
     * The colour with its alpha replaced by alpha (0-255).
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
