/*
 * Supplies blank spacer rows of one fixed height for list entries flagged isSpacer.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class SpacerDelegate extends EmojiItemDelegate {
    /**
     * Height in pixels given to every spacer view at creation; since it never changes,
     * bindViewHolder has nothing to do.
     */
    private int itemHeight;

    public SpacerDelegate(int i) {
        this.itemHeight = i;
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fo, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = this.itemHeight;
        view.setLayoutParams(layoutParams);
        return new SpacerViewHolder(view);
    }

    @Override
    public final void bindViewHolder(Object obj, int i, RecyclerView.ViewHolder holder) {
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        // Matches entries of a ListEntry list by their isSpacer flag.
        return ((ListEntry) ((List) obj).get(i)).isSpacer;
    }
}
