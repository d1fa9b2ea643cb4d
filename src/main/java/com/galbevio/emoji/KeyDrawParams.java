package com.galbevio.emoji;

import android.graphics.Typeface;

/**
 * Paint values for drawing keys: sizes come from the ratios of a {@link KeyStyle} times the key
 * height, colours and shadows straight from it. A style given later overrides what it sets.
 */
public final class KeyDrawParams {
    public Typeface typeface = Typeface.DEFAULT;
    public String typefaceName;
    public Typeface hintLabelTypeface = Typeface.DEFAULT;
    public Typeface customTypeface;
    public boolean useCustomTypeface;

    public int letterSize;
    public int labelSize;
    public int largeLetterSize;
    public int hintLetterSize;
    public int shiftedLetterHintSize;
    public int hintLabelSize;
    public int previewTextSize;
    public int padHintLetterSize;
    public int customTextSize;
    public int defaultTextSize;

    public int textColor;
    public int labelColor;
    public int pressedColor;
    public int inactivatedColor;
    public int funcColor;
    public int iconColor;
    public int hintColor;
    public int baseColor;
    public int hintLetterColor;
    public int hintLabelColor;
    public int padHintLetterColor;
    public int shiftedLetterHintInactivatedColor;
    public int shiftedLetterHintActivatedColor;
    public int previewTextColor;
    public boolean hasCustomColors;

    public int textShadowColor;
    public float textShadowDx;
    public float textShadowDy;
    public int funcShadowColor;
    public float funcShadowDx;
    public float funcShadowDy;

    public float labelOffset;
    public float hintLabelOffset;
    public float hintLabelVerticalAdjustment;
    public int alpha = 0xff;

    public KeyDrawParams() {
    }

    private KeyDrawParams(KeyDrawParams copyFrom) {
        typeface = copyFrom.typeface;
        typefaceName = copyFrom.typefaceName;
        hintLabelTypeface = copyFrom.hintLabelTypeface;
        customTypeface = copyFrom.customTypeface;
        useCustomTypeface = copyFrom.useCustomTypeface;
        letterSize = copyFrom.letterSize;
        labelSize = copyFrom.labelSize;
        largeLetterSize = copyFrom.largeLetterSize;
        hintLetterSize = copyFrom.hintLetterSize;
        shiftedLetterHintSize = copyFrom.shiftedLetterHintSize;
        hintLabelSize = copyFrom.hintLabelSize;
        previewTextSize = copyFrom.previewTextSize;
        padHintLetterSize = copyFrom.padHintLetterSize;
        customTextSize = copyFrom.customTextSize;
        defaultTextSize = copyFrom.defaultTextSize;
        textColor = copyFrom.textColor;
        labelColor = copyFrom.labelColor;
        pressedColor = copyFrom.pressedColor;
        inactivatedColor = copyFrom.inactivatedColor;
        funcColor = copyFrom.funcColor;
        iconColor = copyFrom.iconColor;
        hintColor = copyFrom.hintColor;
        baseColor = copyFrom.baseColor;
        hintLetterColor = copyFrom.hintLetterColor;
        hintLabelColor = copyFrom.hintLabelColor;
        padHintLetterColor = copyFrom.padHintLetterColor;
        shiftedLetterHintInactivatedColor = copyFrom.shiftedLetterHintInactivatedColor;
        shiftedLetterHintActivatedColor = copyFrom.shiftedLetterHintActivatedColor;
        previewTextColor = copyFrom.previewTextColor;
        hasCustomColors = copyFrom.hasCustomColors;
        textShadowColor = copyFrom.textShadowColor;
        textShadowDx = copyFrom.textShadowDx;
        textShadowDy = copyFrom.textShadowDy;
        funcShadowColor = copyFrom.funcShadowColor;
        funcShadowDx = copyFrom.funcShadowDx;
        funcShadowDy = copyFrom.funcShadowDy;
        labelOffset = copyFrom.labelOffset;
        hintLabelOffset = copyFrom.hintLabelOffset;
        hintLabelVerticalAdjustment = copyFrom.hintLabelVerticalAdjustment;
        alpha = copyFrom.alpha;
    }

    /** A copy of these params with the style applied; this object is left as it is. */
    public KeyDrawParams deriveParams(int keyHeight, KeyStyle style) {
        KeyDrawParams derived = new KeyDrawParams(this);
        derived.updateParams(keyHeight, style);
        return derived;
    }

    /** Applies what the style sets; a null style changes nothing. */
    public void updateParams(int keyHeight, KeyStyle style) {
        if (style == null) {
            return;
        }
        // Sizes are fractions of one key's height: a taller height (the whole keyboard's, which
        // ThemeInfo.getKeyboardHeight gives for the emoji bar's "ABC") counts as the current
        // keyboard's key, so labels fit a key.
        KeyboardManager keyboards = KeyboardManager.getInstance();
        Keyboard keyboard = keyboards == null || keyboards.keyboardView == null ? null : keyboards.keyboardView.getKeyboard();
        if (keyboard != null) {
            keyHeight = Math.min(keyHeight, keyboard.mostCommonKeyHeight - keyboard.verticalGap);
        }
        if (style.labelTypeface != null) {
            typeface = style.labelTypeface;
        }
        if (style.hintTypeface != null) {
            hintLabelTypeface = style.hintTypeface;
        }
        letterSize = selectSize(keyHeight, style.letterSize, style.letterSizePx, letterSize);
        labelSize = selectSize(keyHeight, style.labelSize, style.labelSizePx, labelSize);
        largeLetterSize = selectSize(keyHeight, style.largeLetterRatio, 0, largeLetterSize);
        hintLetterSize = selectSize(keyHeight, style.hintLetterRatio, 0, hintLetterSize);
        shiftedLetterHintSize = selectSize(keyHeight, style.shiftedLetterHintRatio, 0, shiftedLetterHintSize);
        hintLabelSize = selectSize(keyHeight, style.hintLabelRatio, 0, hintLabelSize);
        previewTextSize = selectSize(keyHeight, style.previewTextRatio, 0, previewTextSize);
        padHintLetterSize = hintLabelSize;
        defaultTextSize = letterSize;
        customTextSize = labelSize;

        textColor = selectColor(style.textColor, textColor);
        labelColor = textColor;
        pressedColor = selectColor(style.textPressedColor, pressedColor);
        inactivatedColor = selectColor(style.textInactivatedColor, inactivatedColor);
        funcColor = selectColor(style.functionalTextColor, funcColor);
        hintLetterColor = selectColor(style.hintLetterColor, hintLetterColor);
        hintLabelColor = selectColor(style.hintLabelColor, hintLabelColor);
        padHintLetterColor = hintLabelColor;
        shiftedLetterHintInactivatedColor = selectColor(style.shiftedHintInactivatedColor, shiftedLetterHintInactivatedColor);
        shiftedLetterHintActivatedColor = selectColor(style.shiftedHintActivatedColor, shiftedLetterHintActivatedColor);
        previewTextColor = selectColor(style.previewTextColor, previewTextColor);

        textShadowColor = selectColor(style.textShadowColor, textShadowColor);
        textShadowDx = selectFloat(style.textShadowDx, textShadowDx);
        textShadowDy = selectFloat(style.textShadowDy, textShadowDy);
        funcShadowColor = selectColor(style.funcTextShadowColor, funcShadowColor);
        funcShadowDx = selectFloat(style.funcTextShadowDx, funcShadowDx);
        funcShadowDy = selectFloat(style.funcTextShadowDy, funcShadowDy);

        labelOffset = selectFloat(style.labelOffCenterRatio, labelOffset);
        hintLabelOffset = selectFloat(style.hintLabelOffCenterRatio, hintLabelOffset);
        hintLabelVerticalAdjustment = selectFloat(style.hintLabelVerticalAdjustment, hintLabelVerticalAdjustment);
    }

    /** A ratio of the key height when one is set, else the pixel size when set, else the old value. */
    private static int selectSize(int keyHeight, float ratio, int pixels, int old) {
        if (ratio > 0) {
            return (int) (keyHeight * ratio);
        }
        if (pixels > 0) {
            return pixels;
        }
        return old;
    }

    private static int selectColor(int color, int old) {
        return color != 0 ? color : old;
    }

    private static float selectFloat(float value, float old) {
        return value != 0f ? value : old;
    }
}
