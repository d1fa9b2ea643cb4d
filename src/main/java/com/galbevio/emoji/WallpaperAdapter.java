package com.galbevio.emoji;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.ui.customize.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of the wallpapers of category categoryIndex. Loads that category when attached
 * to its RecyclerView; a list loaded for another category is ignored.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder> {
    public final GridLayoutManager layoutManager;
    public final DataSource dataSource = new DataSource();
    public int categoryIndex;
    private final Context context;

    public WallpaperAdapter(Context context) {
        this.context = context;
        this.layoutManager = new GridLayoutManager(context, 2);
    }

    public final class DataSource {
        final List<WallpaperInfo> items = new ArrayList<>();

        public void update(List<WallpaperInfo> list, int index) {
            if (index != categoryIndex) {
                return;
            }
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public WallpaperInfo getItem(int position) {
        return dataSource.items.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        WallpaperLoader.load(categoryIndex, dataSource::update);
    }

    @Override
    public int getItemCount() {
        return dataSource.items.size();
    }

    @Override
    public WallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperHolder(LayoutInflater.from(context).inflate(R.layout.home02_wallpaper_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WallpaperHolder holder, int position) {
        ImageLoader.with(context).load(getItem(position).thumbnailUrl).into(holder.imageView);
    }

    static final class WallpaperHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        WallpaperHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
