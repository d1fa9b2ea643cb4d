/*
 * Shows stickers in RecyclerView cells. Each cell loads the sticker's url into its icon over a
 * placeholder and shows or hides a badge according to the sticker's group. A tap on the icon hands
 * the sticker to the constructor's listener. The adapter keeps the caller's list itself rather
 * than a copy, so the item count and binding reflect that list's contents whenever the
 * RecyclerView asks.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

public final class StickerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnStickerClickListener listener;

    /**
     * The single constructor always replaces this, so the empty default never holds items.
     */
    private List<Sticker> stickers = new ArrayList<>();

    public interface OnStickerClickListener {
        void onStickerClick(Sticker sticker);
    }

    public StickerAdapter2(List<Sticker> stickerList, OnStickerClickListener listener) {
        this.stickers = stickerList;
        this.listener = listener;
    }

    private void onStickerClick(Sticker sticker, View view) {
        if (listener != null) {
            listener.onStickerClick(sticker);
        }
    }

    @Override
    public final int getItemCount() {
        return stickers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates StickerViewHolder instances.
        final StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
        final Sticker item = stickers.get(i);
        ImageLoader.with(AppContext.get()).load(item.url).apply(new ImageOptions().placeholder(R.drawable.xj)).into(stickerViewHolder.icon);
        // Both branches set visibility because holders are recycled, and setting only one would
        // leave the previous item's badge state showing.
        if (StickerDataManager.getInstance().isBadgeHidden(item.groupId)) {
            stickerViewHolder.badge.setVisibility(View.GONE);
        } else {
            stickerViewHolder.badge.setVisibility(View.VISIBLE);
        }
        // The click listener is replaced on every bind, so a recycled icon reports the sticker now
        // at this position.
        stickerViewHolder.icon.setOnClickListener(view -> onStickerClick(item, view));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        StickerViewHolder stickerViewHolder = new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.g4, viewGroup, false));
        // Replaces the inflated params so each cell wraps its content in both directions.
        stickerViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return stickerViewHolder;
    }


    public final class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        ImageView badge;

        public StickerViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.a5t);
            this.badge = view.findViewById(R.id.j1);
        }
    }
}
