/*
 * Holds the title and detail text views of a title row; TitleDelegate sets only the title text.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView detailText;

    public TitleViewHolder(View view) {
        super(view);
        this.titleText = view.findViewById(R.id.hj);
        this.detailText = view.findViewById(R.id.hk);
    }
}
