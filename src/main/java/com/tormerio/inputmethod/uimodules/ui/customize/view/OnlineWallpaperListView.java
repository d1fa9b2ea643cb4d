/*
 * Shows the wallpaper grid for one category: a RecyclerView backed by a WallpaperAdapter, plus a
 * progress bar and a tappable empty view. onFinishInflate must run first, because it finds the
 * child views and creates the adapter and the local list. After that, loadWallpapers asks
 * WallpaperLoader for the current categoryIndex, and its callback fills both the list and the
 * adapter. While attached to a window, a config-changed event fetches the category again and swaps
 * the data only when the new list differs from the held one.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tormerio.inputmethod.uimodules.ui.customize.WallpaperInfo;
import com.galbevio.emoji.EventBus;
import com.galbevio.emoji.EventMessage;
import com.galbevio.emoji.GridSpacingItemDecoration;
import com.galbevio.emoji.IntentFactory;
import com.galbevio.emoji.R;
import com.galbevio.emoji.Receiver;
import com.galbevio.emoji.WallpaperAdapter;
import com.galbevio.emoji.WallpaperLoader;

import java.util.ArrayList;
import java.util.List;

public class OnlineWallpaperListView extends FrameLayout {
    /**
     * Copy of the last list given to the adapter, kept so that later loads can be compared with
     * it; it is null until onFinishInflate creates it.
     */
    private List<WallpaperInfo> wallpapers;
    public WallpaperAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar loadingProgressBar;

    /**
     * Category passed to WallpaperLoader.load on every load and on every config-changed reload.
     */
    public int categoryIndex;

    private Receiver configListener = OnlineWallpaperListView.this::onConfigChanged;
    /**
     * Callback for an explicit load: it hides both the progress bar and the empty view whatever
     * the result, then replaces the held list and the adapter data with the result.
     */
    private WallpaperLoader.LoadCallback loadCallback = new WallpaperLoader.LoadCallback() {
        @Override
        public void onLoaded(List<WallpaperInfo> wList, int index) {
            loadingProgressBar.setVisibility(INVISIBLE);
            emptyView.setVisibility(INVISIBLE);
            if (adapter != null) {
                wallpapers.clear();
                wallpapers.addAll(wList);
                adapter.dataSource.update(wList, index);
            }
        }
    };
    private LinearLayout emptyView;

    public OnlineWallpaperListView(Context context) {
        this(context, null);
    }

    public OnlineWallpaperListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineWallpaperListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Retries the load when the empty view is tapped; loadWallpapers ignores the tap if the
     * adapter already has items.
     */
    private void onEmptyClick(View view) {
        loadWallpapers();
    }

    private void onConfigChanged(String eventID, EventMessage eventMessage) {
        if (TextUtils.equals(eventID, "hs.commons.config.CONFIG_CHANGED")) {
            WallpaperLoader.load(categoryIndex, new WallpaperLoader.LoadCallback() {
                @Override
                public void onLoaded(List<WallpaperInfo> wList, int index) {
                    // A size change alone forces an update; for equal sizes, the new entries minus
                    // the held ones (by equals) must leave something, e.g. held [A,B], new [A,C]
                    // leaves [C] and updates, while [B,A] leaves nothing and keeps the current
                    // data.
                    boolean update = wList.size() != wallpapers.size();
                    if (!update) {
                        List<WallpaperInfo> differ = new ArrayList<>(wList);
                        differ.removeAll(wallpapers);
                        update = !differ.isEmpty();
                    }
                    if (update && adapter != null) {
                        wallpapers.clear();
                        wallpapers.addAll(wList);
                        adapter.dataSource.update(wList, index);
                    }
                }
            });
        }
    }

    public final void loadWallpapers() {
        // Skips the load once the adapter has items, so repeated calls do not reload; this also
        // needs the adapter from onFinishInflate, or it fails on null.
        if (adapter.getItemCount() != 0) {
            return;
        }
        loadingProgressBar.setVisibility(VISIBLE);
        emptyView.setVisibility(INVISIBLE);
        WallpaperLoader.load(categoryIndex, loadCallback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so config changes are only handled
        // while the view is attached.
        EventBus.register("hs.commons.config.CONFIG_CHANGED", configListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(configListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every other method relies on these lookups, so none of them may be used before inflation
        // finishes.
        recyclerView = findViewById(R.id.a0v);
        emptyView = findViewById(R.id.a13);
        emptyView.setOnClickListener(OnlineWallpaperListView.this::onEmptyClick);
        loadingProgressBar = findViewById(R.id.aav);

        Resources resources = getContext().getResources();

        adapter = new WallpaperAdapter(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The layout manager comes from the adapter, and the spacing decoration reads its span
        // count, so the column count and the spacing agree.
        recyclerView.setLayoutManager(adapter.layoutManager);
        GridSpacingItemDecoration itemDecoration =
                new GridSpacingItemDecoration(adapter.layoutManager.getSpanCount(), (int) resources.getDimension(R.dimen.x9), resources.getBoolean(R.bool.b0));
        recyclerView.addItemDecoration(itemDecoration);

        IntentFactory.attach(getContext(), recyclerView);

        wallpapers = new ArrayList<>();
    }

    /**
     * The index is stored for the next load and copied to the adapter only if it already exists;
     * an adapter created later does not get this value.
     */
    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
        if (adapter != null) {
            adapter.categoryIndex = categoryIndex;
        }
    }

    public void setCategoryName(String name) {
    }
}
