/*
 * RecyclerView adapter that shows StickerItem2 entries as fixed-height cells and reports taps on
 * real stickers to an OnStickerClickListener. setItems replaces the list and triggers a full
 * rebind. onCreateViewHolder makes each inner image a square no larger than the item height, and
 * onBindViewHolder picks each cell's width and content from the item's type. Sticker cells load
 * their image with a loading placeholder, as a GIF when the extension ends with ".gif". They
 * shrink their padding once the image arrives and scale down slightly while pressed.
 */
package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;

import java.util.List;

public final class StickerAdapter extends RecyclerView.Adapter {
    private final int itemWidth;
    private final int itemHeight;
    private final StickerAdapter.OnStickerClickListener clickListener;
    private List<StickerItem2> items;
    /**
     * Shared by every sticker request, so each cell shows the loading drawable until its image is
     * ready.
     */
    private ImageOptions loadingOptions = new ImageOptions().placeholder(R.drawable.ic_sticker_loading_image);

    public StickerAdapter(int srcItemHeight, int srcItemWidth, StickerAdapter.OnStickerClickListener listener) {
        itemHeight = srcItemHeight;
        itemWidth = srcItemWidth;
        clickListener = listener;
    }

    /**
     * Pivot type 1 with 0.5 scales around the view's centre. fillAfter keeps the end scale, so a
     * pressed sticker stays at 90% until the release animation restores it.
     */
    private static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(10);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    private void onStickerClicked(StickerItem2 item, View view) {
        if (clickListener != null) {
            clickListener.onStickerClick(item.sticker);
        }
    }

    /**
     * DOWN shrinks to 90%, while UP and CANCEL grow back to 100%. It always returns false, so the
     * event still reaches the view and the click listener fires.
     */
    private static boolean onTouchScale(ImageView imageView, View view, MotionEvent event) {
        Animation animation;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animation = createScaleAnimation(1f, 0.9f, 1f, 0.9f);
                break;
            case MotionEvent.ACTION_UP:
                animation = createScaleAnimation(0.9f, 1f, 0.9f, 1f);
                break;
            case MotionEvent.ACTION_CANCEL:
                animation = createScaleAnimation(0.9f, 1f, 0.9f, 1f);
                break;
            default:
                return false;
        }
        imageView.startAnimation(animation);
        return false;
    }

    public final void setItems(List<StickerItem2> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The id is the position, so ids change whenever the list is reordered or replaced.
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
        // With no list set, the recycled cell is left untouched.
        if (items != null) {
            ImageView imageView = stickerViewHolder.image;
            imageView.setSoundEffectsEnabled(false);
            // Height is forced on every bind because recycled cells may carry a width from another
            // item type.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) stickerViewHolder.itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            StickerItem2 stickerItem2 = items.get(i);
            int width;
            // Type 0 is a real sticker; the shared PLACEHOLDER and UNAVAILABLE entries carry no
            // sticker.
            if (stickerItem2.type == 0) {
                imageView.setVisibility(View.VISIBLE);
                Sticker sticker = stickerItem2.sticker;
                String str = sticker.path;
                // Padding is 10dp while the placeholder shows and drops to 5dp in onResourceReady,
                // so the loaded sticker is drawn larger than the loading image.
                int dpToPx = DensityUtils.dpToPx(AppContext.getContext(), 10.0f);
                imageView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                ImageRequest request = (sticker.extension.endsWith(".gif") ? ImageLoader.with(AppContext.getContext()).asGif() : ImageLoader.with(AppContext.getContext()).asDrawable()).apply(this.loadingOptions).load(str);
                // Both callbacks return false; the only effect here is the padding change once the
                // image is ready.
                request.listener = new ImageLoadListener() {
                    @Override
                    public final boolean onLoadFailed(ImageLoadException e) {
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady(Object obj) {
                        int dpToPx = DensityUtils.dpToPx(AppContext.getContext(), 5.0f);
                        imageView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                        return false;
                    }
                };
                request.into(imageView);
                // Listeners are set again on each bind because the view may have been bound to
                // another sticker before.
                imageView.setOnClickListener(view -> onStickerClicked(stickerItem2, view));
                imageView.setOnTouchListener((view, motionEvent) -> onTouchScale(imageView, view, motionEvent));
                width = itemWidth;
            } else if (stickerItem2.isUnavailable()) {
                imageView.setVisibility(View.GONE);
                imageView.setClickable(false);
                width = DensityUtils.dpToPx(AppContext.getContext(), 20.0f);
            } else {
                imageView.setVisibility(View.GONE);
                imageView.setClickable(false);
                width = itemWidth;
            }
            layoutParams.width = width;
            stickerViewHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        StickerViewHolder stickerViewHolder = new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ci, viewGroup, false));
        // The image is a square capped by the dimension resource; for example, itemHeight 200 and
        // a 150px dimension give a 150x150 image inside a 200-high cell.
        int min = Math.min(itemHeight, viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.v_));
        ViewGroup.LayoutParams layoutParams = stickerViewHolder.image.getLayoutParams();
        layoutParams.height = min;
        layoutParams.width = min;
        return stickerViewHolder;
    }

    public interface OnStickerClickListener {
        void onStickerClick(Sticker sticker);
    }

    final class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public StickerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.a5z);
        }
    }
}
