/*
 * Defines one kind of row in an emoji list. A delegate decides whether it handles an item at a
 * position, then creates and binds the matching view holder, and it can react when the row's views
 * attach or detach.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class EmojiItemDelegate<T> {
    protected abstract void bindViewHolder(T item, int position, RecyclerView.ViewHolder holder);

    protected abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    protected abstract boolean isForViewType(T item, int position);

    /**
     * Returns 1 unless a subclass overrides it, so delegates that keep the default share one view
     * type.
     */
    public int getViewType() {
        return 1;
    }

    protected void onViewAttached(RecyclerView.ViewHolder holder) {
    }

    protected void onViewDetached(RecyclerView.ViewHolder holder) {
    }
}
