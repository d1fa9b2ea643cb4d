/*
 * Gives each RecyclerView item whose adapter position is at or past skipCount equal spacing on all
 * four sides, and items before it no offset.
 */
package com.galbevio.emoji;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int skipCount;

    public SpacingItemDecoration(int i) {
        this.spacing = i;
        this.skipCount = 0;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int i = 0;
        // getChildAdapterPosition returns -1 for a view with no adapter position, so with
        // skipCount 0 such a view gets all offsets set to zero.
        if (recyclerView.getChildAdapterPosition(view) - this.skipCount >= 0) {
            rect.left = this.spacing;
            rect.right = this.spacing;
            rect.top = this.spacing;
            i = this.spacing;
        } else {
            rect.left = 0;
            rect.right = 0;
            rect.top = 0;
        }
        rect.bottom = i;
    }
}
