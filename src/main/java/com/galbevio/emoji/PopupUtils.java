package com.galbevio.emoji;

/** Popup helpers: the hook a popup's owner runs when the popup hides. */
public final class PopupUtils {

    private PopupUtils() {
    }

    public interface OnHideListener {
        void onHide();
    }
}
