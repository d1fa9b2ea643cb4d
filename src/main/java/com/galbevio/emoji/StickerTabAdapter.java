/*
 * Runs the sticker tab strip on top of StickerTabAdapterBase. The selected tab is drawn at full
 * alpha and the others at half, except "sticker_recent", which is never dimmed here. When
 * getTabDrawable returns null, bindTab loads the tab's icon into a 35dp-wide cell, from the
 * group's tabIconUrl or from a path under the sticker root.
 */
package com.galbevio.emoji;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.util.List;

public final class StickerTabAdapter extends StickerTabAdapterBase {

    private ImageOptions placeholderOptions;

    public StickerTabAdapter(List<String> list, TabIconCallback callback) {
        super(list, callback);
        // The placeholder is shown while a tab icon loads, sized to a 30dp square converted to
        // pixels.
        placeholderOptions = new ImageOptions()
                .placeholder(R.drawable.ic_sticker_loading_image)
                .override(DensityUtils.dpToPx(AppContext.get(), 30), DensityUtils.dpToPx(AppContext.get(), 30));
    }

    @Override
    public final Drawable getTabDrawable(String key) {
        return getDefaultTabDrawable(key);
    }

    @Override
    public final int getTabPosition(String key) {
        return super.getTabPosition(key);
    }

    @Override
    public final void selectTab(String key) {
        super.selectTab(key);
        // tabViews may lack this key, and the null check then skips the alpha change.
        View view = tabViews.get(key);
        if (null != view) {
            view.setAlpha(1.0f);
        }
    }

    @Override
    public final void unselectAllTabs() {
        super.unselectAllTabs();

        for (String tab : tabNames) {
            View view = tabViews.get(tab);
            // The recent tab keeps whatever alpha it had when the rest are dimmed.
            if (null != view && !tab.equals("sticker_recent")) {
                view.setAlpha(0.5f);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTab((TabViewHolder) viewHolder, i);
    }

    @Override
    public final void bindTab(TabViewHolder holder, int i) {
        super.bindTab(holder, i);
        final String tabName = tabNames.get(i);
        Drawable drawable = getTabDrawable(tabName);
        if (drawable == null) {
            StickerGroup stickerGroup;
            final ImageView imageView = holder.itemView.findViewById(R.id.a6v);
            String iconUrl;
            if ((stickerGroup = StickerUtils.findGroup(tabName)) != null) {
                iconUrl = stickerGroup.tabIconUrl;
            } else {
                // Fallback URL for a tab name with no group: for "cats" this is the root followed
                // by "cats/cats-tab.png".
                iconUrl = StickerUtils.getRootPath() + tabName + "/" + tabName + "-tab.png";
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(AppContext.get(), 35);
            // Uses 8dp padding while the placeholder shows; onResourceReady narrows it to 6dp once
            // the icon arrives.
            int padding = DensityUtils.dpToPx(AppContext.get(), 8);
            imageView.setPadding(padding, padding, padding, padding);
            ImageRequest requestBuilder = ImageLoader.with(AppContext.get()).asDrawable().apply(placeholderOptions).load(iconUrl);
            requestBuilder.listener = new ImageLoadListener() {
                @Override
                public final boolean onResourceReady(Object obj) {
                    int padding = DensityUtils.dpToPx(AppContext.get(), 6);
                    imageView.setPadding(padding, padding, padding, padding);
                    (tabName.equals(StickerTabAdapter.this.currentTab) ? imageView : imageView).setAlpha(tabName.equals(StickerTabAdapter.this.currentTab) ? 1.0f : 0.5f);
                    return false;
                }

                @Override
                public final boolean onLoadFailed(ImageLoadException imageLoadException) {
                    return false;
                }
            };
            requestBuilder.into(imageView);
            // Setting the params back applies the 35dp width changed above.
            holder.itemView.setLayoutParams(layoutParams);
        }

    }
}
