package com.galbevio.emoji;

/** What a keyboard view shows: in DEFAULT every key is drawn. */
public enum KeyboardState {
    DEFAULT;

    public boolean allowsKeyDraw() {
        return this == DEFAULT;
    }
}
