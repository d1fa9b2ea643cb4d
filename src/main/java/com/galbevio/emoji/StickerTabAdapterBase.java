package com.galbevio.emoji;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of tabs named by tabNames, each an icon (R.id.a6v). A tab's icon is the drawable of
 * getTabDrawable; a tapped tab is selected and told to the callback.
 */
public abstract class StickerTabAdapterBase extends RecyclerView.Adapter {

    public interface TabIconCallback {
        void onTabClick(String tabName);
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TabViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected final Map<String, View> tabViews = new HashMap<>();
    protected final List<String> tabNames;
    protected String currentTab;
    private final TabIconCallback callback;

    public StickerTabAdapterBase(List<String> tabNames, TabIconCallback callback) {
        this.tabNames = tabNames;
        this.callback = callback;
    }

    public abstract Drawable getTabDrawable(String key);

    /** The drawable resource named key; null when there is none. */
    protected Drawable getDefaultTabDrawable(String key) {
        int id = AppContext.get().getResources().getIdentifier(key, "drawable", AppContext.get().getPackageName());
        return id == 0 ? null : AppContext.get().getResources().getDrawable(id);
    }

    public int getTabPosition(String key) {
        return tabNames.indexOf(key);
    }

    public void selectTab(String key) {
        unselectAllTabs();
        currentTab = key;
        View view = tabViews.get(key);
        if (view != null) {
            view.setSelected(true);
            view.setAlpha(1.0f);
        }
    }

    public void unselectAllTabs() {
        for (View view : tabViews.values()) {
            view.setSelected(false);
            view.setAlpha(0.5f);
        }
    }

    public void bindTab(TabViewHolder holder, int i) {
        final String tabName = tabNames.get(i);
        ImageView imageView = holder.itemView.findViewById(R.id.a6v);
        imageView.setImageDrawable(getTabDrawable(tabName));
        tabViews.values().remove(imageView);
        tabViews.put(tabName, imageView);
        imageView.setSelected(tabName.equals(currentTab));
        imageView.setAlpha(tabName.equals(currentTab) ? 1.0f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabName);
                if (callback != null) {
                    callback.onTabClick(tabName);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DensityUtils.dpToPx(parent.getContext(), 40f);
        FrameLayout itemView = new FrameLayout(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setId(R.id.a6v);
        itemView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindTab((TabViewHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        return tabNames.size();
    }
}
