/*
 * Looks up the title and subtitle TextViews once per row view, so binds can set text without
 * searching the view tree again.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    android.widget.TextView titleView;
    TextView subtitleView;

    public TextViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.a8u);
        subtitleView = itemView.findViewById(R.id.a8r);
    }
}
