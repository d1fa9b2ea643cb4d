/*
 * Keeps the single title view of the more-themes cell, which MoreThemeDelegate sizes, pads and
 * styles.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class MoreThemeViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;

    public MoreThemeViewHolder(View view) {
        super(view);
        this.titleText = view.findViewById(R.id.a__);
    }
}
