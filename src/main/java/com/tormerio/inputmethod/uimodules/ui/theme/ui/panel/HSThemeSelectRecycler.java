/*
 * A final RecyclerView subclass that adds no behaviour of its own; its constructors only forward
 * to RecyclerView, the attribute-set one with a default style of 0.
 */
package com.tormerio.inputmethod.uimodules.ui.theme.ui.panel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public final class HSThemeSelectRecycler extends RecyclerView {

    public HSThemeSelectRecycler(final Context context) {
        super(context);
    }

    public HSThemeSelectRecycler(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSThemeSelectRecycler(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }
}
