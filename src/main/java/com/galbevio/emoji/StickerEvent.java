package com.galbevio.emoji;

import java.util.List;

/** An animated sticker: the image files of its frames (data) and each frame's delay in ms. */
public final class StickerEvent {
    public List<String> data;
    public List<ValueProvider.IntSource> frameDelays;
}
