/*
 * Plain View subclass carrying public icon, label and mode fields, with no drawing or behaviour of
 * its own.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class CustomViewState extends View {
    public Drawable icon;
    public CharSequence label;
    public int mode;

    public CustomViewState(Context context) {
        super(context);
    }
}
