/*
 * Adapts a sticker list to a RecyclerView by forwarding every adapter callback to a
 * DelegateManager, passing the list and position wherever the item matters. Subclasses fill the
 * manager in their constructors, and callers assign stickerList directly, so the adapter reads
 * whatever list it currently points at.
 */
package com.galbevio.emoji;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class StickerAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private and may stay null; a caller can share its own list object here and refill it
     * in place before notifying.
     */
    List<StickerItem3> stickerList;
    protected DelegateManager<List<StickerItem3>> delegateManager;

    public StickerAdapter3() {
        this.delegateManager = new DelegateManager<>();
    }

    @Override
    public int getItemCount() {
        return this.stickerList == null ? 0 : this.stickerList.size();
    }

    /**
     * Returns the manager's span size for the position, not a view type.
     */
    public final int getDelegateType(int position) {
        return this.delegateManager.getSpanSize(this.stickerList, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return (long)position;
    }

    @Override
    public int getItemViewType(int position) {
        return this.delegateManager.getItemViewType(this.stickerList, position);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return this.delegateManager.onFailedToRecycleView(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.delegateManager.onBindViewHolder(this.stickerList, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.delegateManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.delegateManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        this.delegateManager.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.delegateManager.onViewRecycled(holder);
    }

    /**
     * Callbacks for sticker events and for a sticker's drawable being shown or hidden.
     */
    public interface StickerAdapterListener {
        void onStickerEvent(StickerEvent event);

        void onStickerShown(StickerItem3 item, Drawable drawable);

        void onStickerHidden(StickerItem3 item, Drawable drawable);
    }
}
