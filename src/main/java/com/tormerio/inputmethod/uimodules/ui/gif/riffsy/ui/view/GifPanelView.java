package com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevio.emoji.BasePage;
import com.galbevio.emoji.DispatchCallback;
import com.galbevio.emoji.GifAdapter;
import com.galbevio.emoji.GifAttachStateListener;
import com.galbevio.emoji.GifExecutor;
import com.galbevio.emoji.GifItem;
import com.galbevio.emoji.LoadingCallback;
import com.galbevio.emoji.R;
import com.galbevio.emoji.TagListRequest;
import com.galbevio.emoji.TagSearchRequest;
import com.galbevio.emoji.TrendingRequest;

import java.util.List;

/**
 * The GIF panel (layout k0): tabs of tag lists (reactions, explore, emoji) and trending GIFs over
 * a grid of GIF cells. A tapped tag searches its GIFs. Results of a tab that is no longer current
 * are dropped; a request with an offset adds a page.
 */
public class GifPanelView extends LinearLayout implements LoadingCallback {
    private static final String[] TAB_TAGS = {"gif_tab_reactions", "gif_tab_explore", "gif_tab_emoji", "gif_tab_trending"};
    private static final int[] TAB_TITLES = {R.string.gif_tab_reactions, R.string.gif_tab_explore, R.string.gif_tab_emoji, R.string.gif_tab_trending};
    private static final int COLUMNS = 3;

    public GifAdapter adapter;
    public Tab currentTab;
    public final TabController tabController = new TabController();
    public final PanelHelper panelHelper = new PanelHelper();
    public View tabIndicator;
    public View loadingView;
    public boolean refreshing;
    public DispatchCallback loadMoreRequest;
    private RecyclerView gridView;
    private LinearLayout tabBar;
    private BasePage.PanelActionListener panelActionListener;

    public GifPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabBar = findViewById(R.id.gif_tab_bar);
        tabIndicator = findViewById(R.id.gif_tab_indicator);
        loadingView = findViewById(R.id.gif_loading);
        gridView = findViewById(R.id.gif_grid);
        for (int i = 0; i < TAB_TAGS.length; i++) {
            final String tag = TAB_TAGS[i];
            TextView tabView = new TextView(getContext());
            tabView.setText(TAB_TITLES[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTag(tag);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabController.selectTab(tag, currentTab != null ? currentTab.tag : tag);
                }
            });
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        int itemWidth = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new GifAdapter(this, itemWidth, itemWidth * 3 / 4);
        gridView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        gridView.setAdapter(adapter);
        gridView.addOnChildAttachStateChangeListener(new GifAttachStateListener());
    }

    public void setOnPanelActionListener(BasePage.PanelActionListener listener) {
        panelActionListener = listener;
    }

    /** Shows the GIFs of a tag in place of the tab's list. */
    public void search(String tag) {
        show(new Tab(tag), new TagSearchRequest(this, tag), new TagSearchRequest(this, tag));
    }

    /** The keyboard window hid: the list is dropped and loaded again on the next show. */
    public void onWindowHidden() {
        adapter.clearItems();
    }

    public void onLoadMoreFailed() {
        adapter.loading = false;
    }

    private void show(Tab tab, DispatchCallback request, DispatchCallback nextPageRequest) {
        currentTab = tab;
        loadMoreRequest = nextPageRequest;
        adapter.clearItems();
        loadingView.setVisibility(VISIBLE);
        GifExecutor.execute(request);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResults(List<?> results, DispatchCallback request) {
        if (currentTab == null || !currentTab.tag.equals(request.tag)) {
            return;
        }
        refreshing = false;
        loadingView.setVisibility(GONE);
        if (request.offset == 0) {
            adapter.items.clear();
        }
        for (Object item : results) {
            adapter.items.add((GifItem) item);
        }
        adapter.loading = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        refreshing = false;
        loadingView.setVisibility(GONE);
        onLoadMoreFailed();
    }

    public static final class Tab {
        public final String tag;

        Tab(String tag) {
            this.tag = tag;
        }
    }

    public final class TabController {
        /** Selects the tab of tag, or the one of fallbackTag when tag has no tab. */
        public void selectTab(String tag, String fallbackTag) {
            View tabView = tabBar.findViewWithTag(tag);
            if (tabView == null) {
                tag = fallbackTag;
                tabView = tabBar.findViewWithTag(tag);
            }
            for (int i = 0; i < tabBar.getChildCount(); i++) {
                tabBar.getChildAt(i).setSelected(tabBar.getChildAt(i) == tabView);
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabIndicator.getLayoutParams();
            lp.width = getResources().getDisplayMetrics().widthPixels / TAB_TAGS.length;
            lp.leftMargin = lp.width * tabBar.indexOfChild(tabView);
            tabIndicator.setLayoutParams(lp);
            if ("gif_tab_trending".equals(tag)) {
                show(new Tab(tag), new TrendingRequest(GifPanelView.this, tag, 20), new TrendingRequest(GifPanelView.this, tag, 20));
            } else {
                show(new Tab(tag), new TagListRequest(GifPanelView.this, tag, 50), null);
            }
        }
    }

    public final class PanelHelper {
        /** Stops starting and cancelling downloads for the grid and drops its items. */
        public void release() {
            gridView.clearOnChildAttachStateChangeListeners();
            adapter.clearItems();
        }
    }

    /** Shows the panel's hidden tab indicator when its slide-in starts. */
    public static final class TabIndicatorShower extends AnimatorListenerAdapter {
        private final GifPanelView panelView;

        public TabIndicatorShower(GifPanelView panelView) {
            this.panelView = panelView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            panelView.tabIndicator.setVisibility(View.VISIBLE);
        }
    }
}
