package com.galbevio.emoji;

import android.view.Gravity;

/** Horizontal placement of a dialog's list items, following the layout direction. */
public enum ItemGravity {
    START, CENTER, END;

    public int toGravity() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
