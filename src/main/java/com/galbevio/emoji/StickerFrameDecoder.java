package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes one frame of an animated sticker; null when the sticker has no such frame. */
public final class StickerFrameDecoder {
    public static Bitmap decodeFrame(StickerEvent sticker, int index) {
        if (sticker == null || sticker.data == null || index < 0 || index >= sticker.data.size()) {
            return null;
        }
        return BitmapFactory.decodeFile(sticker.data.get(index));
    }
}
