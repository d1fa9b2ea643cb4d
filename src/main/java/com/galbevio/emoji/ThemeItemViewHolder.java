package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/** A theme cell of the picker (layout fv): the preview, the current-theme overlay and the delete button. */
public final class ThemeItemViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    View deleteButton;
    View selectedOverlay;
    View thumbFrame;

    public ThemeItemViewHolder(View view) {
        super(view);
        thumbnail = view.findViewById(R.id.theme_thumbnail);
        deleteButton = view.findViewById(R.id.theme_delete);
        selectedOverlay = view.findViewById(R.id.theme_selected_overlay);
        thumbFrame = view.findViewById(R.id.theme_thumb_frame);
    }
}
