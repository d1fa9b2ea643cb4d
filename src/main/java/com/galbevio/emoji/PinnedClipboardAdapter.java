/*
 * Shows pinned clipboard strings in a RecyclerView and routes every click through one onClick,
 * which identifies the string by the view tag set at bind time. The adapter works on its own copy
 * of the list passed in, so removals made elsewhere reach the view only through removeItem.
 */
package com.galbevio.emoji;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class PinnedClipboardAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public List<String> items = new ArrayList<>();
    private ItemRemoveListener removeListener;
    /**
     * Read once when the adapter is built; each new holder's text color comes from it.
     */
    private boolean lightText = ThemeManager2.getInstance().isLightTheme();

    public PinnedClipboardAdapter(List<String> list, ItemRemoveListener removeListener) {
        this.removeListener = removeListener;
        items.addAll(list);
    }

    /**
     * Removes the first equal string and animates just that position; an absent string does
     * nothing.
     */
    public final void removeItem(String item){
        int i = items.indexOf(item);
        if (i>=0){
            items.remove(i);
            notifyItemRemoved(i);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PinViewHolder viewHolder = (PinViewHolder) holder;
        String item = items.get(position);
        viewHolder.textView.setText(item);
        // Both the delete button and the row carry the string, so onClick can recover it from
        // whichever view was clicked.
        viewHolder.deleteButton.setTag(item);
        viewHolder.itemView.setTag(item);
    }

    @Override
    public final void onClick(View view) {
        String item = (String) view.getTag();
        switch (view.getId()) {
            case R.id.r7:
                // R.id.r7 is the delete button's id in PinViewHolder; the removal itself is left
                // to the listener, which can call removeItem afterwards.
                if (removeListener != null) removeListener.onRemove(item);
                break;
            case R.id.rm:
                ImeHelper.commitText(item);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final PinViewHolder holder = new PinViewHolder(
                LayoutInflater.from(AppContext.getContext()).inflate(R.layout.c_, parent, false));
        // Color and listeners are set once per holder here rather than on every bind.
        holder.textView.setTextColor(lightText ? Color.WHITE : Color.BLACK);
        holder.itemView.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        return holder;
    }

    static final class PinViewHolder extends RecyclerView.ViewHolder implements FloatSupplier {
        TextView textView;
        ImageView deleteButton;

        public PinViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.z8);
            deleteButton = itemView.findViewById(R.id.r7);
        }

        @Override
        public final float getSwipeLimit() {
            return AppContext.getContext().getResources().getDimension(R.dimen.f6);
        }
    }

    public interface ItemRemoveListener {
        void onRemove(String item);
    }
}
