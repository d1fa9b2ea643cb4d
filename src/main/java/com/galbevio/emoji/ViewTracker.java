/*
 * Holds a list of views; removeView drops the first entry equal to the given view.
 */
package com.galbevio.emoji;

import android.view.View;

import java.util.ArrayList;

public final class ViewTracker {
    private ArrayList<View> views = new ArrayList<>();

    public final void removeView(View view) {
        views.remove(view);
    }
}
