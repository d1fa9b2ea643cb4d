package com.galbevio.emoji;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * One key of a {@link Keyboard}: what it types, how it is labelled and where it sits, in keyboard
 * coordinates. Label flags are the layout's keyLabelFlags bits.
 */
public class Key {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -2;
    public static final int CODE_DELETE = -5;
    public static final int CODE_SETTINGS = -6;
    /** The voice input key. */
    public static final int CODE_SHORTCUT = -7;
    public static final int CODE_LANGUAGE_SWITCH = -10;
    public static final int CODE_EMOJI = -11;
    public static final int CODE_SYMBOL_SHIFT = -13;
    public static final int CODE_ENTER = 10;
    public static final int CODE_SPACE = 32;

    /** Background types, the indexes of the theme's drawableByKeyType. */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_FUNCTIONAL = 2;
    public static final int TYPE_ACTION = 5;
    public static final int TYPE_SPACE = 6;
    public static final int TYPE_SHIFT = 7;
    public static final int TYPE_SHIFT_LOCKED = 8;
    public static final int TYPE_SHIFTED = 9;
    public static final int TYPE_EMPTY = 10;
    public static final int TYPE_DELETE = 11;
    public static final int TYPE_ALTERNATES = 12;
    public static final int TYPE_SWITCH = 13;
    public static final int TYPE_EMOJI = 14;

    public final int code;
    public String label;
    public String hintLabel;
    public final String iconName;
    public final int iconId;
    public int type;
    /** The background of a shift key: TYPE_SHIFT, TYPE_SHIFTED or TYPE_SHIFT_LOCKED. */
    public int state;
    public int labelFlags;
    public int positionX;
    public int positionY;
    public int width;
    public int height;
    public boolean pressed;
    public boolean enabled = true;
    public int backgroundX;
    public int backgroundY;
    public int backgroundWidth;
    public int backgroundHeight;
    public int backgroundIntrinsicWidth;
    public int backgroundIntrinsicHeight;
    public OptionalAttributes optionalAttributes;
    public String[] popupKeys;
    public int popupHintIconId;
    public KeyStyle visualAttributes;
    public int maxTextWidth;
    private Drawable icon;

    public Key(int code, String label, String hintLabel, String iconName, int iconId, int type,
            int labelFlags, int x, int y, int width, int height) {
        this.code = code;
        this.label = label;
        this.hintLabel = hintLabel;
        this.iconName = iconName;
        this.iconId = iconId;
        this.type = type;
        this.state = type;
        this.labelFlags = labelFlags;
        this.positionX = x;
        this.positionY = y;
        this.width = width;
        this.height = height;
        this.maxTextWidth = width;
    }

    public int getDrawX() {
        return positionX;
    }

    public int getDrawWidth() {
        return width;
    }

    public int getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isInside(int x, int y) {
        return x >= positionX && x < positionX + width && y >= positionY && y < positionY + height;
    }

    /** Squared distance from the point to the nearest edge of this key; 0 inside. */
    public int squaredDistanceToEdge(int x, int y) {
        int dx = x < positionX ? positionX - x : x >= positionX + width ? x - (positionX + width - 1) : 0;
        int dy = y < positionY ? positionY - y : y >= positionY + height ? y - (positionY + height - 1) : 0;
        return dx * dx + dy * dy;
    }

    /** The theme background for this key's type (a shift key by its current state), in its pressed state. */
    public Drawable selectBackground(SparseArray<Drawable> drawables) {
        Drawable background = drawables.get(isShiftKey() ? state : type);
        if (background == null) {
            background = drawables.get(TYPE_TEXT);
        }
        if (background != null) {
            background.setState(pressed ? new int[]{android.R.attr.state_pressed} : new int[0]);
        }
        return background;
    }

    public int selectTextColor(KeyDrawParams params) {
        if (pressed && params.pressedColor != 0) {
            return params.pressedColor;
        }
        return isTextKey() || (labelFlags & 0x80000) == 0 && !isFunctionKey() ? params.textColor : params.funcColor;
    }

    public Typeface selectTypeface(KeyDrawParams params) {
        return hasCustomTypeface() ? getTypeface(params) : params.typeface;
    }

    public int selectTextSize(KeyDrawParams params) {
        switch (labelFlags & 0x1c0) {
            case 0x40:
                return params.largeLetterSize;
            case 0x80:
                return params.letterSize;
            case 0xc0:
                return params.labelSize;
            case 0x140:
                return params.hintLabelSize;
            default:
                return label != null && label.length() == 1 ? params.letterSize : params.labelSize;
        }
    }

    public boolean hasCustomTypeface() {
        return (labelFlags & 0x30) != 0;
    }

    public Typeface getTypeface(KeyDrawParams params) {
        switch (labelFlags & 0x30) {
            case 0x10:
                return Typeface.DEFAULT;
            case 0x20:
                return Typeface.MONOSPACE;
            default:
                return params.customTypeface != null ? params.customTypeface : params.typeface;
        }
    }

    public boolean isTextKey() {
        return type == TYPE_TEXT;
    }

    public boolean isFunctionKey() {
        return type == TYPE_FUNCTIONAL || type == TYPE_SWITCH;
    }

    public boolean isActionKey() {
        return type == TYPE_ACTION;
    }

    public boolean isModifierKey() {
        return code == CODE_SHIFT || code == CODE_SWITCH_ALPHA_SYMBOL || code == CODE_SYMBOL_SHIFT;
    }

    public boolean isShiftKey() {
        return code == CODE_SHIFT;
    }

    public boolean isDeleteKey() {
        return code == CODE_DELETE;
    }

    public boolean isEmojiKey() {
        return code == CODE_EMOJI;
    }

    /** Keys that type no visible character show no press preview. */
    public boolean isPopupOnly() {
        return code < 0 || code == CODE_SPACE || code == CODE_ENTER;
    }

    public boolean hasPopupKeys() {
        return popupKeys != null && popupKeys.length > 0;
    }

    public boolean hasPadHintLabel() {
        return (labelFlags & 0x800) != 0;
    }

    public boolean hasShiftedLetterHint() {
        return (labelFlags & 0x400) != 0 && hintLabel != null;
    }

    public boolean isShiftedLetterActivated() {
        return (labelFlags & 0x20000) != 0 && hintLabel != null;
    }

    public boolean needsLabelScaling() {
        return (labelFlags & 0xc000) != 0;
    }

    public boolean scalesTextSize() {
        return (labelFlags & 0xc000) == 0xc000;
    }

    /** Letter labels are drawn in the selected emoji font. */
    public boolean hasEmojiLabel() {
        return isTextKey() && label != null && label.length() == 1 && Character.isLetter(label.charAt(0));
    }

    @Override
    public String toString() {
        return label != null ? label : iconName != null ? iconName : String.valueOf(code);
    }

    /** Icon ids of a key's other looks. */
    public static final class OptionalAttributes {
        public final int disabledIconId;
        public final int pressedIconId;

        public OptionalAttributes(int disabledIconId, int pressedIconId) {
            this.disabledIconId = disabledIconId;
            this.pressedIconId = pressedIconId;
        }
    }

    /** An empty stretch of a row: takes room, types and draws nothing. */
    public static final class SpacerKey extends Key {
        public SpacerKey(int x, int y, int width, int height) {
            super(0, null, null, null, 0, TYPE_EMPTY, 0, x, y, width, height);
        }
    }
}
