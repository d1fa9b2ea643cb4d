/*
 * Horizontal strip of suggested stickers placed in the keyboard's customize bar, which removes
 * itself after a timeout, on the close button, on a finish broadcast, or 300 ms after a sticker is
 * sent. Attaching registers an event-bus receiver and a global download listener, arms the hide
 * timer and records that the bar was shown; detaching unregisters both, clears the sticker list
 * and drops the handler. Scrolling restarts the timer until the first sticker tap, which cancels
 * it for good. A tapped sticker whose group is present is sent to the current app; otherwise
 * StickerDownloadActivity is opened, and a later download success redraws the stickers of that
 * group.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;
import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.List;

public final class StickerPredictionBar extends LinearLayout implements StickerAdapter2.OnStickerClickListener {
    /**
     * Replaced in the constructor by the caller's list, which the adapter shares, so clearing it
     * on detach empties the caller's list too.
     */
    private List<Sticker> stickers = new ArrayList<>();
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private StickerAdapter2 stickerAdapter;
    private Handler handler;
    /**
     * Hide timeout in milliseconds, derived from the helper's seconds, e.g. 5 becomes 5000.
     */
    private long autoHideDelay;
    private Runnable hideRunnable = () -> removeFromCustomizeBar();
    /**
     * Once true, scrolling no longer rearms the hide timer.
     */
    private boolean userInteracted;
    private Receiver stickerEventListener = (key, event) -> onFinishRecommend(key, event);
    DownloadManager3.DownloadListener downloadListener = new DownloadManager3.DownloadListener() {

        @Override
        public void onDownloadStart(ThemeInfo2 themeInfo) {

        }

        @Override
        public void onDownloadProgress(ThemeInfo2 themeInfo, float progress) {

        }

        @Override
        public void onDownloadEnd(ThemeInfo2 themeInfo) {

        }

        @Override
        public void onDownloadConnecting(ThemeInfo2 themeInfo) {

        }

        @Override
        public void onDownloadSuccess(ThemeInfo2 themeInfo) {
            // Redraws every position whose group matches the finished download; with groups a, b,
            // a and a done, positions 0 and 2 are rebound.
            for (int i = 0; i < stickers.size(); i++) {
                Sticker sticker = stickers.get(i);
                if (TextUtils.equals(sticker.groupId, themeInfo.getId())) {
                    stickerAdapter.notifyItemChanged(i);
                }
            }
        }

        @Override
        public void onDownloadFailed(ThemeInfo2 themeInfo) {

        }
    };

    /**
     * Removing the bar detaches it, which runs onDetachedFromWindow and so ends its timer and
     * registrations; nothing happens if the keyboard has no panel host.
     */
    private void removeFromCustomizeBar() {
        KeyboardPanelHost panelHost = KeyboardService.getKeyboardView().keyboardPanels;
        if (panelHost != null) {
            ViewGroup customizeBar = panelHost.getCustomizeBar();
            customizeBar.removeView(StickerPredictionBar.this);
        }
    }

    public StickerPredictionBar(Context context, List<Sticker> stickers) {
        super(context);
        this.stickers = stickers;
        LayoutInflater.from(getContext()).inflate(R.layout.kg, this, true);
        handler = new Handler();
        autoHideDelay = StickerRecommendHelper.getKeepTimeSeconds() * 1000;

        closeButton = findViewById(R.id.fh);
        closeButton.setOnClickListener(this::onCloseClicked);

        recyclerView = findViewById(R.id.a1v);
        stickerAdapter = new StickerAdapter2(this.stickers, this);
        // 10dp before the first item and 12dp between neighbors; see SpacingItemDecoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(ScreenUtils2.dpToPx(10), ScreenUtils2.dpToPx(12)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(stickerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll before any tap clears all pending posts and starts the full timeout
                // again; after detach the handler is null and nothing is posted.
                if (handler != null && !userInteracted) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(hideRunnable, autoHideDelay);
                }
            }
        });
    }

    private void onCloseClicked(View v) {
        removeFromCustomizeBar();

        StickerRecommendHelper.incrementIgnoreCount();

        EventLogger2.logEvent("keyboard_sticker_predictionbar_close");
        AdClickReporter.reportClick("topic-6ytl6nwrc", "keyboard_sticker_predictionbar_close");
    }

    private void onFinishRecommend(String key, EventMessage event) {
        if (TextUtils.equals(key, "BROADCAST_KEY_FINISH_STICKER_RECOMMEND")) {
            removeFromCustomizeBar();
        }
    }

    @Override
    public final void onStickerClick(final Sticker sticker) {
        userInteracted = true;

        if (handler != null) {
            // Cancels the auto-hide; the bar now stays until closed, sent, or removed by the
            // broadcast.
            handler.removeCallbacksAndMessages(null);
        }

        StickerDataManager dataManager = StickerDataManager.getInstance();
        if (dataManager.hasSticker(sticker.groupId)) {
            // Looked up by name; if no match is found nothing is sent and the bar stays.
            Sticker matchedSticker = StickerRecommendHelper.findSticker(sticker.name);

            if (matchedSticker != null) {
                StickerUtils.sendSticker(matchedSticker, ImeHelper.getCurrentPackageName());

                // The short delay keeps the bar visible briefly after sending before it removes
                // itself.
                handler.postDelayed(() -> removeFromCustomizeBar(), 300);
            }
        } else {
            StickerGroup group = dataManager.getGroup(sticker.groupId);
            Intent intent = new Intent(AppContext.getContext(), StickerDownloadActivity.class);
            intent.putExtra("sticker_group", group);
            // Starting an activity from the application context, not an activity, requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }


        EventLogger2.logEvent("keyboard_sticker_predictionbar_clicked");
        AdClickReporter.reportClick("topic-6ytl6nwrc", "keyboard_sticker_predictionbar_clicked");
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register("BROADCAST_KEY_FINISH_STICKER_RECOMMEND", stickerEventListener);
        DownloadManager3.getInstance().addGlobalListener(downloadListener);
        // Detaching nulls the handler, so a reattached bar needs a new one before arming the
        // timer.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(hideRunnable, autoHideDelay);
        StickerRecommendHelper.markShownThisSession();
        StickerRecommendHelper.markShownNow();
        stickerAdapter.notifyDataSetChanged();

        EventLogger2.logEvent("keyboard_sticker_predictionbar_show");
        AdClickReporter.reportClick("topic-6ytl6nwrc", "keyboard_sticker_predictionbar_show");
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stickers.clear();
        EventBus.unregister(stickerEventListener);
        DownloadManager3.getInstance().removeGlobalListener(downloadListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int firstItemSpacing;
        private int itemSpacing;

        public SpacingItemDecoration(int aFirstItemSpacing, int aItemSpacing) {
            firstItemSpacing = aFirstItemSpacing;
            itemSpacing = aItemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            int space = pos == 0 ?
                    firstItemSpacing :
                    itemSpacing / 2;

            outRect.set(space, 0, itemSpacing / 2, 0);
        }
    }
}
