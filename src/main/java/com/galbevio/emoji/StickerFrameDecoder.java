package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one frame of an animated sticker (a file, or an asset named file:///android_asset/...);
 * null when the sticker has no such frame.
 */
public final class StickerFrameDecoder {
    public static Bitmap decodeFrame(StickerEvent sticker, int index) {
        if (sticker == null || sticker.data == null || index < 0 || index >= sticker.data.size()) {
            return null;
        }
        String path = sticker.data.get(index);
        String assets = ImageUriUtils.UriScheme.Assets.prefix;
        if (path.startsWith(assets)) {
            try (InputStream in = AppContext.getContext().getAssets().open(path.substring(assets.length()))) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }
}
