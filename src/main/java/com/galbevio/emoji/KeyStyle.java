/*
 * Collects the text styling of one keyboard key from a TypedArray: sizes, ratios, colours, shadows
 * and typefaces. create builds an instance only when the array sets an attribute listed in
 * keyAttributeIds. The constructor reads each attribute with a default and passes most values
 * through a ThemeInfo getter, storing that getter's result, so a theme can replace or adjust the
 * layout's value. The public fields are written only in the constructor.
 */
package com.galbevio.emoji;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.SparseIntArray;

public final class KeyStyle {
    public Typeface labelTypeface;
    public Typeface hintTypeface;
    public float largeLetterRatio;
    public int textColor;
    public int textPressedColor;
    public int textInactivatedColor;
    public int textShadowColor;
    public float textShadowDx;
    public float textShadowDy;
    public float letterSize;
    public int letterSizePx;
    public float labelSize;
    public int labelSizePx;
    public int funcTextShadowColor;
    public float funcTextShadowDx;
    public float funcTextShadowDy;
    public int functionalTextColor;
    public float hintLetterRatio;
    public int hintLetterColor;
    public float shiftedLetterHintRatio;
    public int shiftedHintInactivatedColor;
    public int shiftedHintActivatedColor;
    public float hintLabelRatio;
    public int hintLabelColor;
    public float previewTextRatio;
    public int previewTextColor;
    public float hintLabelVerticalAdjustment;
    public float labelOffCenterRatio;
    public float hintLabelOffCenterRatio;
    private final String keyName;
    private final ThemeInfo converter;
    /**
     * Styleable indices whose presence marks an array as carrying key text styling; the static
     * block copies them into attributeIdSet.
     */
    private static final int[] keyAttributeIds = new int[]{R.styleable.Keyboard_Key_fontName, R.styleable.Keyboard_Key_keyLetterSize, R.styleable.Keyboard_Key_keyLabelSize, R.styleable.Keyboard_Key_keyLargeLetterRatio, R.styleable.Keyboard_Key_keyHintLetterRatio, R.styleable.Keyboard_Key_keyShiftedLetterHintRatio, R.styleable.Keyboard_Key_keyHintLabelRatio, R.styleable.Keyboard_Key_keyPreviewTextRatio, R.styleable.Keyboard_Key_keyTextColor, R.styleable.Keyboard_Key_keyTextInactivatedColor, R.styleable.Keyboard_Key_keyTextShadowColor, R.styleable.Keyboard_Key_keyTextShadowDx, R.styleable.Keyboard_Key_keyTextShadowDy, R.styleable.Keyboard_Key_keyFuncTextShadowColor, R.styleable.Keyboard_Key_keyFuncTextShadowDx, R.styleable.Keyboard_Key_keyFuncTextShadowDy, R.styleable.Keyboard_Key_functionalTextColor, R.styleable.Keyboard_Key_keyHintLetterColor, R.styleable.Keyboard_Key_keyHintLabelColor, R.styleable.Keyboard_Key_keyShiftedLetterHintInactivatedColor, R.styleable.Keyboard_Key_keyShiftedLetterHintActivatedColor, R.styleable.Keyboard_Key_keyPreviewTextColor, R.styleable.Keyboard_Key_keyHintLabelVerticalAdjustment, R.styleable.Keyboard_Key_keyLabelOffCenterRatio, R.styleable.Keyboard_Key_keyHintLabelOffCenterRatio};
    /**
     * Used as a set: every id in keyAttributeIds maps to 1, and get(index, 0) returns 0 for any
     * index not listed.
     */
    private static final SparseIntArray attributeIdSet = new SparseIntArray();

    private KeyStyle(TypedArray array, String keyName, ThemeInfo theme) {
        this.keyName = keyName;
        this.converter = theme;
        // With a null theme nothing is read, and every field keeps its Java default: null
        // typefaces, 0 colours and 0 sizes.
        if(theme != null) {
            this.labelTypeface = theme.getFontTypeface(theme.getTextStyle("text_key"));
            this.hintTypeface = theme.getFontTypeface(theme.getTextStyle("text_key_hint"));
            // letterSize takes the raw float attribute and letterSizePx the pixel dimension of the
            // same attribute, both through getTextKeyFontSize. The pixel form is truncated to int
            // after conversion, so 21.8 becomes 21. labelSize and labelSizePx follow the same
            // pattern with the functional-key converter.
            this.letterSize = theme.getTextKeyFontSize(DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyLetterSize));
            this.letterSizePx = (int)theme.getTextKeyFontSize((float)DeviceChecker.getDimensionPixelSize(array, R.styleable.Keyboard_Key_keyLetterSize));
            this.labelSize = theme.getFuncKeyFontSize(DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyLabelSize));
            this.labelSizePx = (int)theme.getFuncKeyFontSize((float)DeviceChecker.getDimensionPixelSize(array, R.styleable.Keyboard_Key_keyLabelSize));
            // largeLetterRatio is stored as read, 0.9 when absent, with no theme conversion.
            this.largeLetterRatio = DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyLargeLetterRatio, 0.9F);
            this.hintLetterRatio = theme.getTextKeyHintFontSize(DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyHintLetterRatio));
            this.shiftedLetterHintRatio = DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyShiftedLetterHintRatio);
            // The 0.28 default is applied before the theme hint-size converter, so the stored
            // ratio may differ from it.
            this.hintLabelRatio = theme.getTextKeyHintFontSize(DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyHintLabelRatio, 0.28F));
            // The preview ratio is read from the font_size entry of the text_key_preview style,
            // with the attribute value passed alongside to readFloat.
            this.previewTextRatio = ThemeInfo.readFloat(DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyPreviewTextRatio), theme.getTextStyle("text_key_preview"), new String[]{"font_size"});
            // Default -1 is opaque white when the attribute is missing; most other colours default
            // to 0, fully transparent, before conversion.
            this.textColor = theme.getTextKeyColor(array.getColor(R.styleable.Keyboard_Key_keyTextColor, -1));
            this.textPressedColor = theme.getTextKeyPressedColor(array.getColor(R.styleable.Keyboard_Key_keyTextPressedColor, 0));
            // The inactivated and shifted-hint colours are stored straight from the array,
            // untouched by the theme.
            this.textInactivatedColor = array.getColor(R.styleable.Keyboard_Key_keyTextInactivatedColor, 0);
            this.textShadowColor = theme.getTextKeyShadowColor(array.getColor(R.styleable.Keyboard_Key_keyTextShadowColor, 0));
            this.textShadowDx = theme.getTextKeyShadowX(array.getFloat(R.styleable.Keyboard_Key_keyTextShadowDx, 0.0F));
            this.textShadowDy = theme.getTextKeyShadowY(array.getFloat(R.styleable.Keyboard_Key_keyTextShadowDy, 0.0F));
            this.funcTextShadowColor = theme.getFuncKeyShadowColor(array.getColor(R.styleable.Keyboard_Key_keyFuncTextShadowColor, 0));
            this.funcTextShadowDx = theme.getFuncKeyShadowX(array.getFloat(R.styleable.Keyboard_Key_keyFuncTextShadowDx, 0.0F));
            this.funcTextShadowDy = theme.getFuncKeyShadowY(array.getFloat(R.styleable.Keyboard_Key_keyFuncTextShadowDy, 0.0F));
            this.functionalTextColor = theme.getFuncKeyColor(array.getColor(R.styleable.Keyboard_Key_functionalTextColor, 0));
            this.hintLetterColor = theme.getTextKeyHintColor(array.getColor(R.styleable.Keyboard_Key_keyHintLetterColor, 0));
            this.hintLabelColor = theme.getTextKeyHintColor(array.getColor(R.styleable.Keyboard_Key_keyHintLabelColor, 0));
            this.shiftedHintInactivatedColor = array.getColor(R.styleable.Keyboard_Key_keyShiftedLetterHintInactivatedColor, 0);
            this.shiftedHintActivatedColor = array.getColor(R.styleable.Keyboard_Key_keyShiftedLetterHintActivatedColor, 0);
            this.previewTextColor = theme.getTextKeyPreviewColor(array.getColor(R.styleable.Keyboard_Key_keyPreviewTextColor, 0));
            this.hintLabelVerticalAdjustment = theme.getVerticalMargin(DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyHintLabelVerticalAdjustment, 0.0F));
            // Off-centre ratios are stored as read: 0 by default for the label and 2.9 for the
            // hint label.
            this.labelOffCenterRatio = DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyLabelOffCenterRatio, 0.0F);
            this.hintLabelOffCenterRatio = DeviceChecker.getFloatAttr(array, R.styleable.Keyboard_Key_keyHintLabelOffCenterRatio, 2.9F);
        }

    }

    // Returns a style only when the array sets at least one of the key text attributes.
    public static KeyStyle create(TypedArray array, String keyName, ThemeInfo theme) {
        int indexCount = array.getIndexCount();

        for(int i = 0; i < indexCount; ++i) {
            int index = array.getIndex(i);
            // Scans only the indices actually set in the array and returns on the first listed
            // one. An array that sets only keyTextPressedColor, which is read but not listed,
            // yields null, as does an array with no match.
            if(attributeIdSet.get(index, 0) != 0) {
                return new KeyStyle(array, keyName, theme);
            }
        }

        return null;
    }

    static {
        // Runs once at class load, before create can be called, filling the lookup that create
        // uses.
        for(int i = 0; i < keyAttributeIds.length; ++i) {
            attributeIdSet.put(keyAttributeIds[i], 1);
        }

    }
}
