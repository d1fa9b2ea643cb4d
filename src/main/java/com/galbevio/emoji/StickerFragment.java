package com.galbevio.emoji;

/** The home screen's sticker tab: the sticker list. */
public class StickerFragment extends StickerListFragment {
}
