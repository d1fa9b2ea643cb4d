/*
 * Shows a two-column grid of sticky themes, taken first from local and then from downloaded sets,
 * under a full-width header at adapter position 0, so theme index i always sits at position i + 1.
 * An intent extra can name a recommended theme, which is moved to the front, selected and
 * downloaded at once. Tapping a theme loads a rewarded video, and closing it after a reward calls
 * handleThemeDownload. Download callbacks refresh the matching rows. Trying a theme applies it and
 * opens a preview, and a RESULT_OK return shows a dialog. A handler rebinds the header every
 * second until onDestroy.
 */
package com.galbevio.emoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.widget.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeRecommendActivity extends BaseActivity2
    implements StoreThemeAdapter.ThemeClickListener {

    private RecyclerView recyclerView;
    ImageView closeButton;
    /**
     * Close button height plus 20dp, measured only after layout; it stays 0 until the posted
     * runnable in onCreate runs.
     */
    int headerHeight;
    /**
     * Running total of vertical scroll in pixels, built up from each dy and never reset.
     */
    int scrollOffset;
    /**
     * 46% of the screen height; for example, a 2000px screen gives 920.
     */
    int scrollThreshold = (int) (DensityUtils.getScreenHeight() * 0.46);

    StoreThemeAdapter adapter;
    private GridLayoutManager layoutManager;

    List<ThemeInfo> themes = new ArrayList<>();
    /**
     * Last theme chosen, by intent, select or try; handleThemeDownload needs it to be non-null.
     */
    ThemeInfo selectedTheme;

    private StickerDownloadRequest dialog;

    // Refreshes the header item of the list.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Handles any message the same way: it rebinds only the header row.
            super.handleMessage(msg);
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }
    };

    // Triggers a header refresh once per second.
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            handler.sendEmptyMessage(0);
            // Reposts itself, so it repeats every second until onDestroy removes it.
            handler.postDelayed(refreshRunnable, 1000);
        }
    };

    private AdLoader rewardRequest;
    RewardAdAdapter rewardedVideo;
    /**
     * Set while a rewarded ad load is in flight, so repeated taps do not start a second load.
     */
    boolean rewardLoading;
    /**
     * Reset on each new load, set by onReward and read in onClose to decide whether to download.
     */
    boolean rewardGranted;

    private DownloadManager3.DownloadListener themeListener = new DownloadManager3.DownloadListener() {
        @Override
        public final void onDownloadStart(ThemeInfo2 task) {
            // Matches by themeName against the task id, refreshes only the first match and adds 1
            // to skip the header.
            for (int i = 0; i < themes.size(); i++) {
                if (TextUtils.equals(themes.get(i).themeName, task.getId())) {
                    adapter.notifyItemChanged(i + 1);
                    break;
                }
            }
        }

        @Override
        public final void onDownloadProgress(ThemeInfo2 task, float progress) {
            for (int i = 0; i < themes.size(); i++) {
                if (TextUtils.equals(themes.get(i).themeName, task.getId())) {
                    // Sets the progress directly on the visible row instead of rebinding it; rows
                    // that are off screen return null and are skipped.
                    View view = layoutManager.findViewByPosition(i + 1);
                    if (view != null) {
                        ProgressButton button = view.findViewById(R.id.a82);
                        if (button != null) {
                            button.setProgress(progress);
                        }
                    }
                }
            }
        }

        @Override
        public final void onDownloadConnecting(ThemeInfo2 task) {

        }

        @Override
        public final void onDownloadSuccess(ThemeInfo2 task) {

        }

        @Override
        public final void onDownloadEnd(ThemeInfo2 task) {
            for (int i = 0; i < themes.size(); i++) {
                if (TextUtils.equals(themes.get(i).themeName, task.getId())) {
                    // Unlike onDownloadStart there is no break, so every row with the same name is
                    // rebound.
                    adapter.notifyItemChanged(i + 1);
                }
            }
        }

        @Override
        public final void onDownloadFailed(ThemeInfo2 task) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);
        EventLogger2.logEvent("app_theme_recommend_list_page_show");

        // Preloads so an ad can be ready when the user taps a theme.
        AdLoader2.preload(1, ChanceNameMapper.mapName("App_ThemeRecommendList_RewardedVideo"));

        recyclerView = findViewById(R.id.a0v);
        closeButton = findViewById(R.id.fh);
        adapter = new StoreThemeAdapter();
        layoutManager = new GridLayoutManager(this, 2);
        // The header spans both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // With no animator, the frequent header and row rebinds redraw without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(ScreenUtils.dpToPx(10)));
        recyclerView.setAdapter(adapter);
        handler.postDelayed(refreshRunnable, 1000);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        // Posted so that it runs after layout, when getHeight returns the measured size.
        closeButton.post(new Runnable() {
            @Override
            public final void run() {
                headerHeight = closeButton.getHeight() + ScreenUtils.dpToPx(20);
            }
        });
        // Gives the close button a background once the list has scrolled past the header.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // For example, with a threshold of 920 and a headerHeight of 100, the background
                // appears once scrollOffset passes 820. The null checks stop the background from
                // being set again on every scroll event.
                if (scrollOffset <= (scrollThreshold - headerHeight)) {
                    if (closeButton.getBackground() != null) {
                        closeButton.setBackground(null);
                    }
                } else {
                    if (closeButton.getBackground() == null) {
                        closeButton.setBackground(ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.ic_circle_black_bg));
                    }
                }
            }
        });

        List<ThemeInfo> localThemes = ThemeRepository.getLocalThemes();
        List<ThemeInfo> downloadedThemes = ThemeRepository.getDownloadedThemes();
        // Non-sticky themes are skipped. A theme found in both sets is added twice.
        for (ThemeInfo theme : localThemes) {
            if (theme.isSticky) {
                themes.add(theme);
            }
        }
        for (ThemeInfo theme : downloadedThemes) {
            if (theme.isSticky) {
                themes.add(theme);
            }
        }
        String recommendThemeName = getIntent().getStringExtra("recommend_theme_name_key");
        ThemeInfo recommendTheme = null;
        // Picks the first theme whose name equals the extra.
        for (int i = 0; i < themes.size(); i++) {
            if (TextUtils.equals(themes.get(i).themeName, recommendThemeName)) {
                recommendTheme = themes.get(i);
                break;
            }
        }
        // Move the recommended theme to the front of the list.
        if (recommendTheme != null) {
            selectedTheme = recommendTheme;
            // Removes by equality and then reinserts at index 0; for example, a theme at index 3
            // moves to 0 and indexes 0 to 2 shift to 1 to 3.
            themes.remove(recommendTheme);
            themes.add(0, recommendTheme);
        }

        // The adapter shares this same list object, so later indexOf(...) + 1 lookups match
        // adapter positions.
        adapter.items = themes;
        adapter.listener = this;
        adapter.notifyDataSetChanged();

        DownloadManager3.getInstance().addGlobalListener(themeListener);
        if (recommendTheme != null) {
            // The recommended theme is downloaded straight away, without going through the
            // rewarded ad.
            handleThemeDownload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run before handler is nulled: a pending refreshRunnable would otherwise call
        // sendEmptyMessage on null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        DownloadManager3.getInstance().removeGlobalListener(themeListener);
        if (dialog != null) {
            DialogHelper.dismissSafely(dialog);
            dialog = null;
        }
        releaseRewardResources();
        EventLogger2.logEvent("app_theme_recommend_list_page_close");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            // The dialog is dismissed but its reference is kept, so onActivityResult can show it
            // again. Reward requests are cancelled whenever the page stops.
            DialogHelper.dismissSafely(dialog);
        }
        releaseRewardResources();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Rebinds every row after the post-preview dialog closes.
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires selectedTheme to be non-null. The remote flag defaults to false, which uses
     * ThemeFileStore. The in-app path skips themes that are already downloading.
     */
    final void handleThemeDownload() {
        if (RemoteConfig.getBoolean(false, "Application", "KeyboardTheme", "DownloadThemeZip", "DownloadInApp")) {
            if (ThemeManager2.isDownloading(selectedTheme.themeName)) {
                return;
            }
            // Progress comes back through themeListener, which is registered with the same manager
            // in onCreate.
            DownloadManager3.getInstance().startDownload(selectedTheme);
        } else {
            ThemeFileStore.getInstance().downloadUpdate(selectedTheme);
        }
    }

    private void releaseRewardResources() {
        // Called from both onStop and onDestroy; the null checks make a second call do nothing.
        if (rewardRequest != null) {
            rewardRequest.cancel();
            rewardRequest = null;
        }

        if (rewardedVideo != null) {
            rewardedVideo.destroy();
            rewardedVideo = null;
        }
    }

    final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int childAdapterPosition = parent.getChildAdapterPosition(view);
            // Position 0, the header, gets only a bottom gap. Odd positions are left-column cells
            // and even positions are right-column cells. With a spacing of 30px, position 1 gets
            // left 30 and right 15 and position 2 gets left 15 and right 30, so the gap between
            // the columns (15 + 15) equals the outer edge gap.
            if (childAdapterPosition > 0) {
                outRect.top = spacing;
                outRect.bottom = spacing;
                if (childAdapterPosition % 2 == 0) {
                    outRect.left = spacing/2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = spacing/2;
                }
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    @Override public final void onThemeSelected(ThemeInfo theme) {
        selectedTheme = theme;
        // While a load is in flight, a tap only replaces selectedTheme, so a later reward
        // downloads the most recent selection.
        if (!rewardLoading) {
            rewardLoading = true;
            rewardGranted = false;
            AdEventLogger.logAdChance("App_ThemeRecommendList_RewardedVideo");
            rewardRequest = AdLoader2.load(ChanceNameMapper.mapName("App_ThemeRecommendList_RewardedVideo"));
            rewardRequest.load(new AdLoader.AdLoadCallback<RewardAdAdapter>() {
                @Override
                public final void onError(AdError2 errorInfo) {
                    if (errorInfo != null) {
                        if (selectedTheme != null) {
                            adapter.selectedPosition = -1;
                            // Clears the row highlight and rebinds the chosen theme's row, at its
                            // list index plus 1 for the header.
                            adapter.notifyItemChanged(themes.indexOf(selectedTheme) + 1);
                        }
                        rewardLoading = false;
                        ToastUtil.show(AppContext.getInstance().getResources().getString(R.string.abr));
                    }
                    // Runs whether or not errorInfo is null, so another ad is always requested for
                    // the next tap.
                    AdLoader2.preload(1, ChanceNameMapper.mapName("App_ThemeRecommendList_RewardedVideo"));
                }

                @Override
                public final void onLoaded(List<RewardAdAdapter> list) {
                    // Only the first loaded ad is used.
                    rewardedVideo = list.get(0);
                    rewardedVideo.listener = new RewardAdAdapter.RewardListener() {
                        @Override
                        public void onClick() {
                            AdEventLogger.logAdClick("App_ThemeRecommendList_RewardedVideo");
                        }

                        @Override
                        public void onReward(int amount) {
                            // Only records the reward; the download waits until onClose.
                            rewardGranted = true;
                        }

                        @Override
                        public void onClose() {
                            if (rewardGranted) {
                                // On a granted reward the selection is cleared without notifying
                                // the row.
                                handleThemeDownload();
                                adapter.selectedPosition = -1;
                            } else {
                                if (selectedTheme != null) {
                                    adapter.selectedPosition = -1;
                                    adapter.notifyItemChanged(themes.indexOf(selectedTheme) + 1);
                                }
                            }
                            rewardLoading = false;
                        }

                        @Override
                        public void onDismiss() {
                            // The ad-show event is logged from onDismiss.
                            AdEventLogger.logAdShow("App_ThemeRecommendList_RewardedVideo");
                        }

                        @Override
                        public void onShow() {
                            if (selectedTheme != null) {
                                adapter.selectedPosition = -1;
                                adapter.notifyItemChanged(themes.indexOf(selectedTheme) + 1);
                            }
                            // Cleared as soon as the ad shows, so a new load can start while this
                            // ad is on screen.
                            rewardLoading = false;
                            ToastUtil.show(AppContext.getInstance().getResources().getString(R.string.abr));
                        }
                    };
                    rewardedVideo.showAd();
                }
            });
        }
        // Logged on every tap, including taps made while a load is already running.
        EventLogger2.logEvent("app_theme_recommend_list_page_download_clicked");
    }

    @Override
    public final void onThemeDownloadRequested(ThemeInfo theme) {
        selectedTheme = theme;
        File file = new File(ThemeFileStore.getApkPath(selectedTheme.themeName));
        // Installs the stored APK only for a downloaded theme that fails the InstallerChecker
        // check and has a non-empty file. Otherwise the theme is applied and, if that fails, a
        // toast is shown using its display name.
        if (selectedTheme.themeSource == ThemeInfo.ThemeSource.DOWNLOADED &&
                !InstallerChecker.isValid(selectedTheme.creatorName) && file.exists() && file.length() > 0) {
            ApkUtils.install(AppContext.getInstance(), Uri.fromFile(file));
        } else {
            if (ThemeRepository.applyTheme(selectedTheme.themeName, null)) {
                // Request code 101 is the one onActivityResult checks before showing the dialog.
                startActivityForResult(new Intent(this, ThemePreviewActivity.class), 101);
            } else {
                ToastUtil.show(String.format(AppContext.getInstance().getResources().getString(R.string.akx), selectedTheme.displayName));
            }
        }
        EventLogger2.logEvent("app_theme_recommend_list_page_try_clicked");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Built once and reused on later returns. Its dismiss listener rebinds the whole list.
            if (dialog == null) {
                StickerDownloadRequest.Builder builder = new StickerDownloadRequest.Builder(this);
                builder.type = "theme";
                dialog = builder.build();
                dialog.setOnDismissListener(dialog1 -> onDialogDismissed(dialog1));
            }
            dialog.show(true);
        }
    }
}
