/*
 * Backs the theme grid by passing every adapter callback to a DelegateManager, which holds the
 * create, ThemeGridDelegate, theme item and more delegates. The themes list goes along with each
 * view-type and bind call, so the delegates read their items from it.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case the adapter reports no items.
     */
    public List<ThemeItem> themes;
    public DelegateManager<List<ThemeItem>> delegates = new DelegateManager<>();

    /**
     * The column count i is handed to every delegate, so they all divide the screen width the same
     * way.
     */
    public ThemeAdapter(int i) {
        this.delegates.addDelegate(new CreateThemeDelegate(i))
                .addDelegate(new ThemeGridDelegate(i))
                .addDelegate(new ThemeItemDelegate(i))
                .addDelegate(new MoreThemeDelegate(i));
    }

    @Override
    public final int getItemCount() {
        if (this.themes == null) {
            return 0;
        }
        return this.themes.size();
    }

    @Override
    public final long getItemId(int i) {
        // The id is simply the position.
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        return this.delegates.getItemViewType(this.themes, i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        this.delegates.onBindViewHolder(this.themes, i, holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.delegates.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return this.delegates.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.delegates.onViewAttachedToWindow(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        this.delegates.onViewDetachedFromWindow(holder);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.delegates.onViewRecycled(holder);
    }
}
