/*
 * Lists edit-menu items with single selection, handing view creation and item binding to a
 * MenuAdapterBase factory. selectedPosition is the one piece of shared state: setItems seeds it,
 * binding reads it, and a click writes it before telling the listener.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MenuAdapterBase factory;
    private List<CropSettings.EditMenuItem> items;
    MenuAdapterListener listener;
    int selectedPosition = -1;

    public interface MenuAdapterListener {
        void onItemSelected(CropSettings.EditMenuItem menuInfo);
    }

    public MenuAdapter(MenuAdapterBase menuViewHolderFactory) {
        this.factory = menuViewHolderFactory;
    }

    /**
     * Keeps the list by reference and selects the last item flagged isCropPreset. If no item is
     * flagged, selectedPosition keeps its earlier value, which starts at -1.
     */
    public final void setItems(List<CropSettings.EditMenuItem> list) {
        this.items = list;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCropPreset) {
                this.selectedPosition = i;
            }
        }
    }

    public final int getItemCount() {
        // A null list, before setItems is called, counts as empty.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.factory.createViewHolder(viewGroup);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final CropSettings.EditMenuItem menuInfo = this.items.get(i);
        holder.itemView.setSelected(this.selectedPosition == i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Uses the position captured at bind time. It then marks only the tapped view as
                // selected among the parent's current children, so the change shows without a
                // rebind.
                MenuAdapter.this.selectedPosition = i;
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    childAt.setSelected(view == childAt);
                }
                if (MenuAdapter.this.listener != null) {
                    MenuAdapter.this.listener.onItemSelected(menuInfo);
                }
            }
        });
        // The factory binds after the selected flag and click listener are set on the item view.
        this.factory.bindViewHolder(menuInfo, holder);
    }
}
