package com.galbevio.emoji;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

/** One entry of the home sticker lists: a group, a pinned group or the FaceMoji "create" page. */
public final class StickerItem3 implements UnlockItem {
    public StickerGroup group;
    public boolean pinned;
    public boolean faceMojiEntry;

    public StickerItem3() {
    }

    public StickerItem3(StickerGroup group) {
        this.group = group;
    }

    @Override
    public boolean isRateUnlock() {
        return "rate".equals(group.unlock);
    }

    @Override
    public boolean isLikeUnlock() {
        return "like".equals(group.unlock);
    }

    @Override
    public boolean isShareUnlock() {
        return "share".equals(group.unlock);
    }

    /** A sticker group is granted once its unlock flow has run. */
    @Override
    public boolean isGrantedOnUnlock() {
        return true;
    }
}
