/*
 * Grid entry: type 0 wraps a Sticker, while the shared PLACEHOLDER (type 1) and UNAVAILABLE (type
 * 2) instances carry none and draw no image.
 */
package com.galbevio.emoji;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;

public final class StickerItem2 {
    public static StickerItem2 PLACEHOLDER = new StickerItem2(1);
    public static StickerItem2 UNAVAILABLE = new StickerItem2(2);
    int type;
    Sticker sticker;

    private StickerItem2(int t) {
        this(t, null);
    }

    private StickerItem2(int t, Sticker sticker) {
        type = t;
        this.sticker = sticker;
    }

    public StickerItem2(Sticker sticker) {
        this(0, sticker);
    }

    public final boolean isUnavailable() {
        return type == 2;
    }
}
