/*
 * Creates and fills the view holders that MenuAdapter shows for each edit-menu item.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class MenuAdapterBase {
    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
    public abstract void bindViewHolder(CropSettings.EditMenuItem menuInfo, RecyclerView.ViewHolder holder);
}
