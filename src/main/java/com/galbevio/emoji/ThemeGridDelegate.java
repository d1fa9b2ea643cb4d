package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The title rows of the theme picker: they take the whole grid row and show their title; a row
 * with an action (the custom themes' edit switch) runs it on tap.
 */
public final class ThemeGridDelegate extends EmojiItemDelegate {
    private final int spanCount;

    public ThemeGridDelegate(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getViewType() {
        return spanCount;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        TextView titleView = new TextView(parent.getContext());
        int padding = DensityUtils.dpToPx(parent.getContext(), 12.0F);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(ThemeManager2.getInstance().getTextKeyColor(0xffffffff));
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(titleView) {
        };
    }

    @Override
    protected void bindViewHolder(Object items, int position, RecyclerView.ViewHolder holder) {
        ThemeItem item = (ThemeItem) ((List) items).get(position);
        ((TextView) holder.itemView).setText(item.title);
        holder.itemView.setOnClickListener(item.hasAction ? item.actionListener : null);
    }

    @Override
    protected boolean isForViewType(Object items, int position) {
        return ((ThemeItem) ((List) items).get(position)).isTitle;
    }
}
