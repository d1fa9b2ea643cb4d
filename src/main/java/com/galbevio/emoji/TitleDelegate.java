/*
 * Binds section title rows: entries flagged isTitle get a title view whose text is the entry's
 * title.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public final class TitleDelegate extends EmojiItemDelegate {
    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflated against the parent without attaching, so the layout's own params are kept.
        return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ga, viewGroup, false));
    }

    @Override
    public final void bindViewHolder(Object obj, int i, RecyclerView.ViewHolder holder) {
        ((TitleViewHolder) holder).titleText.setText(((ListEntry) ((List) obj).get(i)).title);
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        return ((ListEntry) ((List) obj).get(i)).isTitle;
    }
}
