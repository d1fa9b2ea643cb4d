/*
 * Shows entries flagged isTextItem as plain title-and-subtitle rows, copying each entry's text,
 * click listener and clickable flag onto a recycled TextViewHolder.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class TextItemDelegate extends EmojiItemDelegate {
    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gd, viewGroup, false);
        return new TextViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(Object listData, int position, RecyclerView.ViewHolder viewHolder) {
        ListEntry listEntry = ((List<ListEntry>)listData).get(position);
        TextViewHolder textHolder = (TextViewHolder) viewHolder;
        textHolder.titleView.setText(listEntry.title);
        // A null subtitle becomes empty text, so a recycled row does not keep the previous entry's
        // subtitle.
        textHolder.subtitleView.setText(listEntry.subtitle != null ? listEntry.subtitle : "");
        viewHolder.itemView.setOnClickListener(listEntry.clickListener != null ? listEntry.clickListener : null);
        // Must come after setOnClickListener, which turns clickable on; this line restores the
        // entry's own flag.
        viewHolder.itemView.setClickable(listEntry.clickable);
    }

    @Override
    public final boolean isForViewType(Object listData, int position) {
        return ((List<ListEntry>) listData).get(position).isTextItem;
    }
}
