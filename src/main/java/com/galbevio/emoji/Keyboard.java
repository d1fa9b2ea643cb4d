package com.galbevio.emoji;

import android.graphics.Rect;

import java.util.List;

/**
 * One laid-out keyboard (letters, shifted letters or symbols): its keys in keyboard coordinates
 * and the sizes the view measures and draws with.
 */
public final class Keyboard {
    public final Id id;
    public final KeyboardLayout.Params layout;
    public final List<Key> keys;
    public final int occupiedWidth;
    public final int occupiedHeight;
    public final int keyboardHeight;
    public final int keyHeight;
    public final int mostCommonKeyHeight;
    public final int verticalGap;
    public final int topPadding;
    public final Rect bounds;
    public final KeyDrawables keyDrawables;
    /** The layout's own key text style; null when it sets none. */
    public final KeyStyle keyVisualAttributes;

    public Keyboard(Id id, KeyboardLayout.Params layout, List<Key> keys, int occupiedWidth,
            int occupiedHeight, int keyHeight, int verticalGap, int topPadding,
            KeyDrawables keyDrawables, KeyStyle keyVisualAttributes) {
        this.id = id;
        this.layout = layout;
        this.keys = keys;
        this.occupiedWidth = occupiedWidth;
        this.occupiedHeight = occupiedHeight;
        this.keyboardHeight = occupiedHeight;
        this.keyHeight = keyHeight;
        this.mostCommonKeyHeight = keyHeight;
        this.verticalGap = verticalGap;
        this.topPadding = topPadding;
        this.bounds = new Rect(0, 0, occupiedWidth, occupiedHeight);
        this.keyDrawables = keyDrawables;
        this.keyVisualAttributes = keyVisualAttributes;
    }

    public boolean hasKey(Key key) {
        return keys.contains(key);
    }

    /** The first key with this code, null when there is none. */
    public Key getKey(int code) {
        for (Key key : keys) {
            if (key.code == code) {
                return key;
            }
        }
        return null;
    }

    /** Labels naming a bitmap rather than text start with "!bitmap/". */
    public static boolean isBitmapLabel(String label) {
        return label != null && label.startsWith("!bitmap/");
    }

    /** Which keyboard this is: the subtype it was built for and its mode (KeyboardLayout.ALPHABET ... SYMBOLS_SHIFTED). */
    public static final class Id {
        public final String subtypeName;
        public final int mode;

        public Id(String subtypeName, int mode) {
            this.subtypeName = subtypeName;
            this.mode = mode;
        }
    }
}
