/*
 * Registers one group delegate, built with the click listener, on the inherited delegate manager.
 */
package com.galbevio.emoji;

public final class StickerGroupAdapter2 extends StickerAdapter3 {

    public StickerGroupAdapter2(StickerGroupDelegate.StickerClickListener stickerClickListener) {
        this.delegateManager.addDelegate(new StickerGroupDelegate(stickerClickListener));
    }
}
