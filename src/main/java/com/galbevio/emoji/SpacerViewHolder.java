/*
 * Wraps a spacer view; it keeps no child references because spacers show nothing.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacerViewHolder extends RecyclerView.ViewHolder {
    public SpacerViewHolder(View view) {
        super(view);
    }
}
