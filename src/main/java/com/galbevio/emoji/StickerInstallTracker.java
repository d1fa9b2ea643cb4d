package com.galbevio.emoji;

/**
 * When each sticker app was sent to be installed (package name → time in ms), kept in the
 * preferences file sticker_install_time.
 */
public final class StickerInstallTracker {
    private static StickerInstallTracker instance;
    public static PreferenceStore store;

    public static synchronized StickerInstallTracker getInstance() {
        if (instance == null) {
            instance = new StickerInstallTracker();
            store = PreferenceStore.getInstance(AppContext.getContext(), "sticker_install_time");
        }
        return instance;
    }
}
