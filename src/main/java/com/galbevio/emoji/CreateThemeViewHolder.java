/*
 * Holds the four child views of the create-theme cell, looked up once. CreateThemeDelegate shows
 * either createButton or fallbackLayout with fallbackIcon, depending on whether custom themes
 * exist.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CreateThemeViewHolder extends RecyclerView.ViewHolder {
    TextView createButton;
    TextView createLabel;
    LinearLayout fallbackLayout;
    ImageView fallbackIcon;

    public CreateThemeViewHolder(View view) {
        super(view);
        this.createButton = view.findViewById(R.id.a9y);
        this.createLabel = view.findViewById(R.id.a9z);
        this.fallbackLayout = view.findViewById(R.id.u8);
        this.fallbackIcon = view.findViewById(R.id.s2);
    }
}
