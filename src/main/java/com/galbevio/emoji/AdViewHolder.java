package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The row holder of an ad card in a list.
 */
public final class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
