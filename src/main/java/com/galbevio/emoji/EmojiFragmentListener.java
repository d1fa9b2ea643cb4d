package com.galbevio.emoji;

/**
 * The screen hosting theme-element pages; told when the chosen elements change so it can redraw
 * its preview.
 */
public interface EmojiFragmentListener {
    void onPreviewChanged();
}
