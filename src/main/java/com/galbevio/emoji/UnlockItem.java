package com.galbevio.emoji;

/**
 * An item (font, sticker group) that may be unlocked without payment by rating the app, liking it
 * or sharing to Instagram, see {@link UnlockHelper}.
 */
public interface UnlockItem {
    boolean isRateUnlock();

    boolean isLikeUnlock();

    boolean isShareUnlock();

    /** Whether the unlock flow grants the item once it has run. */
    boolean isGrantedOnUnlock();
}
