/*
 * Supplies an item binder whose holders show one inflated layout and never receive data, so every
 * item looks the same.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class BlankItemPresenter extends ItemBinder {

    static final class BlankHolder extends RecyclerView.ViewHolder {

        BlankHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Leaves the holder untouched and ignores the item, so any item type, including null, is
     * accepted.
     */
    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BlankHolder(inflater.inflate(R.layout.cs, parent, false));
    }
}
