package com.galbevio.emoji;

import android.content.res.TypedArray;

/**
 * How key press previews show: whether they are on, how long they linger, their size and offset
 * above the key (from the theme), and their show-up and dismiss scale animations.
 */
public final class PreviewAnimation {
    public boolean enabled = true;
    public int lingerTimeout;
    /** Previews follow the pressed key; without it only offsetY is computed. */
    public boolean followKey = true;
    public int baseOffset;
    public int offsetY;
    public final int previewHeight;
    public final int backgroundColor;
    public final int textColor;
    public boolean animated;
    public float showUpStartXScale = 1f;
    public float showUpStartYScale = 1f;
    public int showUpDuration;
    public float dismissEndXScale = 1f;
    public float dismissEndYScale = 1f;
    public int dismissDuration;

    public PreviewAnimation(TypedArray mainKeyboardViewAttr, String viewStyleName, ThemeInfo theme) {
        float density = mainKeyboardViewAttr.getResources().getDisplayMetrics().density;
        previewHeight = (int) (theme == null ? 80 * density : theme.getPreviewHeight(80 * density));
        backgroundColor = theme == null ? 0xff333333 : theme.getFloatingPreviewBgColor();
        textColor = theme == null ? 0xffffffff : theme.getFloatingPreviewTextColor();
        baseOffset = (int) (8 * density);
        offsetY = -baseOffset;
    }

    /** Turns previews on or off; a shown preview stays lingerTimeout ms after release. */
    public void prepare(boolean enabled, int lingerTimeout) {
        this.enabled = enabled;
        this.lingerTimeout = lingerTimeout;
    }

    public void prepare(boolean animated, float showUpStartXScale, float showUpStartYScale, int showUpDuration,
            float dismissEndXScale, float dismissEndYScale, int dismissDuration) {
        this.animated = animated;
        this.showUpStartXScale = showUpStartXScale;
        this.showUpStartYScale = showUpStartYScale;
        this.showUpDuration = showUpDuration;
        this.dismissEndXScale = dismissEndXScale;
        this.dismissEndYScale = dismissEndYScale;
        this.dismissDuration = dismissDuration;
    }
}
