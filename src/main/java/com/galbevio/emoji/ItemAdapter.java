/*
 * Shows a list of MenuEntry items in a RecyclerView, one row per entry with its title, and passes
 * a tapped entry to the listener given at construction.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class ItemAdapter
        extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(MenuEntry menuEntry);
    }

    /**
     * Kept as given; the item count and rows are read from it at each call.
     */
    private List<MenuEntry> items;
    private OnItemClickListener listener;


    ItemAdapter(List<MenuEntry> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always returns an ItemViewHolder.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final MenuEntry entry = items.get(position);
        holder.titleView.setText(entry.title);
        // The click handler is replaced at each bind, so a recycled row always reports the entry
        // it currently shows.
        viewHolder.itemView.setOnClickListener((v) -> handleItemClick(entry, v));
    }

    private void handleItemClick(MenuEntry menuEntry, View v) {
        // With no listener, taps are ignored.
        if (listener != null) {
            listener.onItemClick(menuEntry);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.db, parent, false);
        return new ItemViewHolder(view);
    }

    final class ItemViewHolder
            extends RecyclerView.ViewHolder {

        TextView titleView;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.hu);
        }
    }
}
