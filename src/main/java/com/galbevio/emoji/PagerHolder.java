/*
 * A view holder whose root view is itself the ViewPager, kept in the pager field.
 */
package com.galbevio.emoji;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PagerHolder extends RecyclerView.ViewHolder {

    ViewPager pager;

    public PagerHolder(View view) {
        super(view);
        pager = (ViewPager) view;
    }
}
