package com.galbevio.emoji;

/**
 * One swatch of the pen colour row: the colour shown and the colour painted.
 */
public final class PenColorOption {
    public final int displayColorRes;
    public final int paintColorRes;
    public final int paintMode;

    public PenColorOption(int displayColorRes, int paintColorRes, int paintMode) {
        this.displayColorRes = displayColorRes;
        this.paintColorRes = paintColorRes;
        this.paintMode = paintMode;
    }
}
