/*
 * Stores three new-item flags, for the theme, sticker and font tabs, in a preference store named
 * my_download_new_item that is opened once when the class loads. Each flag reads false when it was
 * never written. clearAllNewMarks sets all three flags to false: it writes the theme flag itself
 * and calls the other two clear methods.
 */
package com.galbevio.emoji;

public final class NewTabMarks {
    private static PreferenceStore prefs;

    static {
        NewTabMarks.prefs = PreferenceStore.getInstance(AppContext.getContext(), "my_download_new_item");
    }

    public static void clearAllNewMarks() {
        NewTabMarks.prefs.putBoolean("tab_theme_new", false);
        clearStickerNew();
        clearFontNew();
    }

    public static boolean isThemeNew() {
        return NewTabMarks.prefs.getBoolean("tab_theme_new", false);
    }

    public static void clearStickerNew() {
        NewTabMarks.prefs.putBoolean("tab_sticker_new", false);
    }

    public static boolean isStickerNew() {
        return NewTabMarks.prefs.getBoolean("tab_sticker_new", false);
    }

    public static void clearFontNew() {
        NewTabMarks.prefs.putBoolean("tab_font_new", false);
    }

    public static boolean isFontNew() {
        return NewTabMarks.prefs.getBoolean("tab_font_new", false);
    }
}
