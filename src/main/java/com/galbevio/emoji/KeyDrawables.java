package com.galbevio.emoji;

import android.graphics.drawable.Drawable;

/**
 * The icons of one keyboard, by icon id. An icon id is the index of its name in iconNames; 0 is
 * "no icon". A keyboard without its own icon leaves the slot empty and the view falls back to the
 * theme's icon of that name.
 */
public final class KeyDrawables {
    public static final String[] iconNames = {
            "undefined", "shift_key", "shift_key_shifted", "shift_key_locked", "delete_key",
            "delete_key_pressed", "pad_delete_key", "space_key", "shortcut_key", "enter_key",
            "search_key", "key_emoji_more", "settings_key", "language_switch_key", "emoji_key"};
    public static final int iconCount = iconNames.length;

    public final Drawable[] icons = new Drawable[iconCount];

    /** The icon id of a name, 0 when the name is unknown or null. */
    public static int getIconId(String name) {
        if (name == null) {
            return 0;
        }
        for (int i = 1; i < iconCount; i++) {
            if (iconNames[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public Drawable getIconDrawable(int iconId) {
        if (iconId <= 0 || iconId >= iconCount) {
            return null;
        }
        return icons[iconId];
    }
}
