/*
 * Recycler adapter that builds MenuItemView cells sized to a fraction of the screen width and
 * binds each menu item's title, icon and name onto them. The no-argument constructor gives cells a
 * third of the width without the selector. The other constructor takes the ratio and turns the
 * selector on.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class EditMenuAdapter extends MenuAdapterBase {
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The 6.0 initializer is always overwritten, because both constructors set this field.
     */
    private float widthRatio = 6.0F;
    private boolean useSelector;

    public EditMenuAdapter() {
        widthRatio = 3.0F;
    }

    public EditMenuAdapter(float widthRatio) {
        this.widthRatio = widthRatio;
        this.useSelector = true;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        MenuItemView view = new MenuItemView(parent.getContext());
        view.setUseSelector(useSelector);
        // Cell width is the screen width divided by the ratio, e.g. 1080 px / 3 = 360 px per cell.
        int width = (int) ((float) parent.getContext().getResources().getDisplayMetrics().widthPixels / widthRatio);
        view.setLayoutParams(new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(CropSettings.EditMenuItem item, RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null item leaves the recycled view showing whatever it was last bound to.
        if (item != null) {
            MenuItemView view = (MenuItemView) holder.itemView;
            view.setTextResId(item.titleResId);
            view.setImageResId(item.iconResId);
            view.setMenuType(item.menuName);
        }
    }
}
