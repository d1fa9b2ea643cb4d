package com.galbevio.emoji;

import java.util.List;

/**
 * A text sticker cell of a sticker group (StickerGroupAdapter): its text, shown smaller when
 * reducedTextSize, spanCount cells wide (or a narrow 20 dp gap), with variants shown behind a
 * badge on long press.
 */
public final class StickerItem {
    private final String text;
    public boolean reducedTextSize;
    public int spanCount = 1;
    public boolean narrow;
    public List<String> variants;

    public StickerItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
