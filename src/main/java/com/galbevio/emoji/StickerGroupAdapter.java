/*
 * Shows one sticker group in a RecyclerView, with an optional download card at position 0 ahead of
 * the sticker cells. When showDownloadButton is set, every sticker position is shifted by one, and
 * the card spans the full width of a staggered grid. Taps and long presses read the StickerItem
 * stored as the view tag, report it to the listeners and play a short pop animation. While the
 * card is attached, a global download listener updates its progress button and rebinds it when the
 * download succeeds.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;
import com.tormerio.inputmethod.uimodules.widget.ProgressButton;

import java.util.List;

public final class StickerGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private final int itemHeight;
    private final int itemWidth;
    private final OnStickerClickListener clickListener;
    private final int textSize;
    /**
     * Points at the button of the most recently created download holder. The listener below
     * updates it directly.
     */
    private ProgressButton downloadButton;
    public StickerGroup stickerGroup;
    public boolean showDownloadButton;
    public List<StickerItem> items;
    public OnStickerLongClickListener longClickListener;
    private ImageOptions imageOptions;
    /**
     * Events are filtered by comparing the task id with the current group's id, so downloads of
     * other groups do not move this button.
     */
    private DownloadManager3.DownloadListener downloadListener = new DownloadManager3.DownloadListener() {
        @Override
        public final void onDownloadStart(ThemeInfo2 downloadTask) {
            if (downloadButton != null && TextUtils.equals(stickerGroup.getId(), downloadTask.getId())) {
                downloadButton.setBackground(null);
                downloadButton.setProgress(0.0F);
            }
        }

        @Override
        public final void onDownloadProgress(ThemeInfo2 downloadTask, float progress) {
            if (downloadButton != null && TextUtils.equals(stickerGroup.getId(), downloadTask.getId())) {
                downloadButton.setBackground(null);
                downloadButton.setProgress(progress);
            }
        }

        @Override
        public final void onDownloadFailed(ThemeInfo2 downloadTask) {
        }

        @Override
        public final void onDownloadConnecting(ThemeInfo2 downloadTask) {
        }

        @Override
        public final void onDownloadSuccess(ThemeInfo2 downloadTask) {
            // Rebinding position 0 redraws the card, which then shows the downloaded state and a
            // disabled button.
            notifyItemChanged(0);
        }

        @Override
        public final void onDownloadEnd(ThemeInfo2 downloadTask) {
        }
    };

    public StickerGroupAdapter(int itemHeight, int itemWidth, float textSizeScale, StickerGroupAdapter.OnStickerClickListener listener) {
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        // The label size scales the smaller side of the cell. For example, a 100×80 px cell with
        // scale 0.5 gives 40 px text, or about 26.7 px for items with reduced text.
        this.textSize = (int) (Math.min(itemWidth, itemHeight) * textSizeScale);
        this.clickListener = listener;
        // Download preview images are drawn with 7 dp rounded corners.
        this.imageOptions = (new ImageOptions()).transform(new RoundedCornersTransform(DisplayUtils.dpToPx(7.0F)), true);
    }

    private static Animation createAnimation() {
        // Both scales pivot at the view's centre (type 1 is relative to self). The first grows the
        // view to 1.4×, and the second multiplies by 1/1.4, so the view ends at its original size.
        Animation a = new ScaleAnimation(1.0F, 1.4F, 1.0F, 1.4F, 1, 0.5F, 1, 0.5F);
        Animation b = new ScaleAnimation(1.0F, 1 / 1.4F, 1.0F, 1 / 1.4F, 1, 0.5F, 1, 0.5F);
        AnimationSet animationSet = new AnimationSet(false);
        a.setDuration(80L);
        a.setFillAfter(true);
        b.setDuration(80L);
        // The shrink starts when the grow ends, giving a 160 ms pulse in total.
        b.setStartOffset(80L);
        b.setFillAfter(true);
        animationSet.setDuration(80L * 2L);
        animationSet.addAnimation(a);
        animationSet.addAnimation(b);
        return animationSet;
    }

    private void onDownloadClicked(View view) {
        Intent intent = new Intent(AppContext.get(), StickerDownloadActivity.class);
        // The whole group is passed to the download screen as an extra.
        intent.putExtra("sticker_group", stickerGroup);
        // Required when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(intent);
        Analytics.logEvent2("keyboard_emojilist_sticker_recommend_clicked");
    }

    public final void setItems(List<StickerItem> items) {
        this.items = items;
        // Replaces the list and refreshes every position, including the download card.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        if (showDownloadButton) {
            // The download card always takes one slot, so a null list still gives a count of 1,
            // and 10 items give 11.
            return items != null ? items.size() + 1 : 1;
        }
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // The ids are the positions, so an item's id changes whenever items shift.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is the download card and type 2 a sticker cell, and onCreateViewHolder relies on
        // these same two values.
        return showDownloadButton && position == 0 ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        StickerItem item;
        if (w instanceof StickerViewHolder) {
            if (items == null) {
                return;
            }

            if (showDownloadButton) {
                // Position 0 is the card, so position 3 shows items.get(2).
                item = items.get(position - 1);
            } else {
                item = items.get(position);
            }
            StickerViewHolder holder = (StickerViewHolder) w;
            holder.label.setText(item.getText());
            // The text is set to black only when the theme is not light. Otherwise the layout's
            // colour is left as it is.
            if (!ThemeManager2.getInstance().isLightTheme()) {
                holder.label.setTextColor(Color.BLACK);
            }
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.reducedTextSize ? (float) textSize / 1.5F : textSize);
            holder.label.setHorizontallyScrolling(false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) w.itemView.getLayoutParams();
            // A cell is as wide as the number of columns it spans, for example two spans of 120 px
            // give 240 px. Narrow items override this with a fixed 20 dp.
            layoutParams.width = itemWidth * item.spanCount;
            layoutParams.height = itemHeight;
            if (item.narrow) {
                layoutParams.width = DensityUtils.dpToPx(AppContext.get(), 20.0F);
            }

            w.itemView.setLayoutParams(layoutParams);
            // Whitespace-only text gives an inert cell. Clearing the tags and listener matters
            // because recycled holders would otherwise keep the previous item, and onClick would
            // report it.
            if (item.getText().trim().length() > 0) {
                w.itemView.setClickable(true);
                holder.label.setTag(item);
                w.itemView.setOnClickListener(this);
                holder.label.setSoundEffectsEnabled(false);
                w.itemView.setTag(item);
            } else {
                holder.label.setTag(null);
                w.itemView.setOnClickListener(null);
                w.itemView.setTag(null);
                w.itemView.setClickable(false);
            }

            boolean hasBadge = item.variants != null;

            // Only items with variants show the badge, sized to a fifth of the cell, and accept
            // long presses.
            if (hasBadge) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.badge.getLayoutParams();
                params.width = itemWidth / 5;
                params.height = itemHeight / 5;
                holder.badge.setLayoutParams(params);

                holder.badge.setVisibility(View.VISIBLE);
                w.itemView.setOnLongClickListener(this);
            } else {
                w.itemView.setOnLongClickListener(null);
                holder.badge.setVisibility(View.GONE);
            }

        } else if (w instanceof DownloadViewHolder) {
            if (stickerGroup == null) {
                return;
            }
            DownloadViewHolder downloadViewHolder = (DownloadViewHolder) w;
            // The button is reset on each bind, so progress left from an earlier bind is cleared.
            downloadViewHolder.button.reset();
            downloadViewHolder.button.setBackgroundResource(R.drawable.sticker_download_button_bg);
            if (stickerGroup.isDownloaded()) {
                downloadViewHolder.button.setText(AppContext.get().getString(R.string.sticker_downloaded));
                downloadViewHolder.button.setEnabled(false);
            } else {
                downloadViewHolder.button.setText(AppContext.get().getString(R.string.sticker_download));
            }
            ImageLoader.with(AppContext.get()).asDrawable().apply(imageOptions).load(stickerGroup.previewImageUrl).into(downloadViewHolder.icon);
            downloadViewHolder.button.setOnClickListener((view) -> {
                onDownloadClicked(view);
            });
        }
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof StickerItem && clickListener != null) {
            // The listener is told first, and then the label inside the tapped cell plays the
            // pulse.
            View sticker = v.findViewById(R.id.emoji_text);
            clickListener.onStickerClick((StickerItem) tag);
            sticker.startAnimation(createAnimation());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        if (i == 1) {
            // The card is 51.7% of the screen wide and fills the parent's height (-1 is
            // MATCH_PARENT). On a 1080 px screen that is 558 px.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) ((float) DensityUtils.getScreenWidth() * 0.517F), -1);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_recommend, parent, false);
            view.setLayoutParams(layoutParams);
            return new DownloadViewHolder(view);
        } else {
            return new StickerGroupAdapter.StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false));
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof StickerItem && longClickListener != null) {
            View sticker = v.findViewById(R.id.emoji_text);
            longClickListener.onStickerLongClick((StickerItem) tag, sticker, itemHeight);
            sticker.startAnimation(createAnimation());
            return true;
        }
        return false;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder w) {
        super.onViewAttachedToWindow(w);
        if (showDownloadButton) {
            ViewGroup.LayoutParams layoutParams = w.itemView.getLayoutParams();
            // Making position 0 span all columns keeps the card on its own row in a staggered
            // grid.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams && w.getLayoutPosition() == 0) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }

            // The listener is registered only while the download holder is attached and removed
            // again on detach.
            if (w instanceof DownloadViewHolder) {
                DownloadManager3.getInstance().addGlobalListener(downloadListener);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder w) {
        super.onViewDetachedFromWindow(w);
        // The listener is removed only when the card was shown, which matches how it was added on
        // attach.
        if (showDownloadButton && w instanceof DownloadViewHolder) {
            DownloadManager3.getInstance().removeGlobalListener(downloadListener);
        }
    }

    public interface OnStickerLongClickListener {
        void onStickerLongClick(StickerItem item, View view, int height);
    }

    public interface OnStickerClickListener {
        void onStickerClick(StickerItem item);
    }

    /**
     * The preview box is sized from the screen width in the constructor. For a 1080 px screen, it
     * is 419 px wide and 260 px high (width / 1.61), and the button is 419 × 89 px.
     */
    final class DownloadViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView icon;
        ProgressButton button;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.sticker_preview_container);
            icon = itemView.findViewById(R.id.sticker_preview);
            button = itemView.findViewById(R.id.sticker_download_button);
            // Also publishes this holder's button to the adapter field that the download listener
            // updates.
            downloadButton = button;
            int width = (int) ((float) DensityUtils.getScreenWidth() * 0.388F);
            int height = (int) ((double) width / 1.61D);
            container.getLayoutParams().width = width;
            container.getLayoutParams().height = height;
            button.getLayoutParams().width = width;
            button.getLayoutParams().height = (int) ((double) width * 0.214D);
        }
    }

    final class StickerViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView badge;

        public StickerViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.emoji_text);
            badge = v.findViewById(R.id.emoji_badge);
        }
    }
}
