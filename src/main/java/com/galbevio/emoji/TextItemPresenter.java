/*
 * Renders category header items as one text label: createViewHolder inflates a layout and finds
 * the label once per holder, and bind copies the header's title into that label.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TextItemPresenter extends ItemBinder {

    static final class TextHolder extends RecyclerView.ViewHolder {
        final TextView label;

        TextHolder(View view) {
            super(view);
            label = view.findViewById(R.id.a9s);
        }
    }

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        // Both casts throw ClassCastException if the holder was not made here or the item is not a
        // CategoryHeader.
        TextHolder textHolder = (TextHolder) holder;
        CategoryHeader category = (CategoryHeader) item;
        textHolder.label.setText(category.title);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TextHolder(inflater.inflate(R.layout.cu, parent, false));
    }
}
