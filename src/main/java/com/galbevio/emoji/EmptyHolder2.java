/*
 * A view holder that only wraps the given view and adds no fields.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class EmptyHolder2 extends RecyclerView.ViewHolder {

    public EmptyHolder2(View view) {
        super(view);
    }
}
