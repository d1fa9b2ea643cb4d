/*
 * Shows the recent clipboard history as RecyclerView rows, each with its text, a pin toggle and a
 * delete button. Clicks on any of the three arrive at one onClick, which recovers the RecentItem
 * from the view tag. Committing text is done here, while pin toggling and deletion are handed to
 * the ItemActionListener. setPinned patches one item's flag and rebinds only that row.
 */
package com.galbevio.emoji;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class RecentClipboardAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * A new list, but the RecentItem objects are the caller's own, so a flag changed through
     * setPinned is seen in the caller's list too.
     */
    public List<RecentItem> items = new ArrayList<>();
    private ItemActionListener actionListener;
    private boolean lightText = ThemeManager2.getInstance().isLightTheme();

    public RecentClipboardAdapter(List<RecentItem> list, ItemActionListener listener) {
        items.addAll(list);
        this.actionListener = listener;
    }

    /**
     * 此方法用于更新条目的固定状态
     */
    public final void setPinned(String item, boolean pinned) {
        if (TextUtils.isEmpty(item)) return;
        int isPinnedIndex = -1;
        // Linear scan for the first item whose content equals the string.
        for (int i = 0; i < items.size(); i++) {
            if (item.equals(items.get(i).content)) {
                isPinnedIndex = i;
                break;
            }
        }
        if (isPinnedIndex < 0) return;
        items.get(isPinnedIndex).pinned = pinned;
        // A non-null payload asks RecyclerView for a partial rebind of the existing holder,
        // avoiding the full change animation; the payload itself is never read.
        notifyItemChanged(isPinnedIndex, new Object());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * RecyclerView binds through this payload overload, so all binding happens here and the
     * two-argument overload stays empty.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        final RecentViewHolder viewHolder = (RecentViewHolder) holder;
        RecentItem item = items.get(viewHolder.getAdapterPosition());
        viewHolder.textView.setText(item.content);
        viewHolder.textView.setTextColor(lightText ? Color.WHITE : Color.BLACK);
        // Selected state picks the selected pin icon from the StateListDrawable built in
        // onCreateViewHolder.
        viewHolder.pinButton.setSelected(item.pinned);
        // Each clickable view carries the RecentItem itself, so onClick gets the pinned flag as
        // well as the text.
        viewHolder.pinButton.setTag(item);
        viewHolder.deleteButton.setTag(item);
        viewHolder.itemView.setTag(item);
    }

    @Override
    public final void onClick(View view) {
        RecentItem item = (RecentItem) view.getTag();
        switch (view.getId()) {
            case R.id.rm:
                ImeHelper.commitText(item.content);
                break;
            case R.id.a21:
                if (actionListener != null) actionListener.onPinToggle(item);
                break;
            case R.id.r7:
                if (actionListener != null) actionListener.onDelete(item);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecentViewHolder holder = new RecentViewHolder(
                LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ca, parent, false)
        );

        // Fixed color ints for the idle pin icon, chosen by theme; the selected icon uses opaque
        // white or black to match the text.
        int unselectedColor = lightText ? -1627389953 : -1644167168;
        int selectedColor = lightText ? Color.WHITE : Color.BLACK;
        VectorDrawableCompat unselected = VectorDrawableCompat.create(AppContext.getContext().getResources(), R.drawable.ic_pin_unselected, null);
        VectorDrawableCompat selected = VectorDrawableCompat.create(AppContext.getContext().getResources(), R.drawable.ic_pin_selected, null);

        DrawableCompat.setTint(unselected, unselectedColor);
        DrawableCompat.setTint(selected, selectedColor);

        // StateListDrawable uses the first entry whose states match, so the empty catch-all must
        // come last. Example: a selected but unpressed button fails the pressed entry, matches the
        // selected one and shows the selected icon; an unselected, unpressed button falls through
        // to the idle icon.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{}, unselected);

        holder.pinButton.setImageDrawable(stateListDrawable);
        holder.pinButton.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        return holder;
    }

    static final class RecentViewHolder extends RecyclerView.ViewHolder implements FloatSupplier {
        TextView textView;
        ImageView pinButton;
        ImageView deleteButton;
        View rowView;

        public RecentViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.f_);
            pinButton = itemView.findViewById(R.id.a21);
            deleteButton = itemView.findViewById(R.id.r7);
            rowView = itemView.findViewById(R.id.rb);
        }

        @Override
        public final float getSwipeLimit() {
            return AppContext.getContext().getResources().getDimension(R.dimen.f6);
        }
    }

    public static final class RecentItem {
        public String content;
        boolean pinned;

        RecentItem(String content, boolean pinned) {
            this.content = content;
            this.pinned = pinned;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || obj.getClass() != getClass()) return false;
            RecentItem item = (RecentItem) obj;
            // Items are equal only when both content and pinned flag match.
            return content.equals(item.content) && pinned == item.pinned;
        }

        @Override
        public final int hashCode() {
            // Hashes content alone; equal items share content, so this stays consistent with
            // equals.
            return content.hashCode();
        }
    }

    public interface ItemActionListener {
        void onPinToggle(RecentItem item);

        void onDelete(RecentItem item);
    }
}
