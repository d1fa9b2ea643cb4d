/*
 * Supplies ad cards to a RecyclerView list. createViewHolder builds an empty white CardView and
 * works out cardWidth from the parent. bindAd fills the card with an express ad. Each list
 * position gets one ExpressAdView, made on its first bind and kept in adViews, so later binds move
 * that same view into whichever card now shows the position instead of loading again. cardWidth is
 * set in createViewHolder and read by bindAd, so a holder must be created before any bind.
 */
package com.galbevio.emoji;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

public final class AdCardDelegate extends ThemeRewardStep {

    public AdCardDelegate() {
        super(null);
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Half the parent's inner width less 4dp on each side: with a 1080px parent, no padding
        // and 4dp = 12px, this gives 540 - 24 = 516. The parent must already be measured, because
        // getMeasuredWidth is 0 before that.
        cardWidth = (parent.getMeasuredWidth()
                - parent.getPaddingLeft()
                - parent.getPaddingRight()) / 2 - DensityUtils.dpToPx(AppContext.get(), 4f) * 2;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop another 2dp comes off each side, so at the same density 516 becomes
            // 504.
            cardWidth += -DensityUtils.dpToPx(AppContext.get(), 2f) * 2;
        }
        int elevation = DensityUtils.dpToPx(AppContext.get(), 2f);
        final CardView cardView = new CardView(AppContext.get());
        cardView.setRadius(elevation);
        cardView.setCardElevation(elevation);
        cardView.setMaxCardElevation(elevation);
        cardView.setPreventCornerOverlap(false);
        cardView.d();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        cardView.setLayoutParams(lp);
        // Reads the params back to add an R.dimen.w5 margin on all four sides.
        FrameLayout.LayoutParams cardLp = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        int margin = AppContext.get().getResources().getDimensionPixelSize(R.dimen.w5);
        cardLp.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(cardLp);
        cardView.setCardBackgroundColor(Color.WHITE);
        Logger.d("CardWidth:" + cardView.getWidth());
        return new AdViewHolder(cardView);
    }

    @Override
    protected final void bindAd(int position, RecyclerView.ViewHolder viewHolder) {
        final CardView itemView = (CardView) viewHolder.itemView;
        // A recycled card may still hold the ad of another position, so it is emptied before this
        // position's ad goes in.
        itemView.removeAllViews();
        // 加载一次即可
        if (adViews.get(position) == null) {
            // Placeholder shown at card width until the ad arrives.
            final LinearLayout adRoot = (LinearLayout) LayoutInflater.from(AppContext.get()).inflate(R.layout.bl, null);
            adRoot.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            adRoot.setGravity(Gravity.CENTER);

            // load ad
            ExpressAdView adView = new ExpressAdView(AppContext.get(), "App_ThemeListSmall_Express");
            // Ad height is the width divided by 1.6 and truncated, so 516 gives 322.
            adView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, (int) ((float) cardWidth / 1.6f)));

            AdStats adStates = new AdStats(R.layout.bo);
            adStates.fifth = R.id.ad_cover_img;
            adStates.sixth = R.id.ad_choice;
            adStates.second = R.id.ad_title;
            adStates.fourth = R.id.ad_call_to_action;
            adView.setCustomLayout(adStates);
            adView.setGravity(Gravity.CENTER);
            adView.addView(adRoot);
            adView.setAutoSwitchAd(0);
            adView.load();

            adView.setAdListener(new ExpressAd2.AdListener() {
                @Override
                public final void onAdReady(ExpressAd2 expressAd2) {
                    // drop the placeholder once the ad is there
                    expressAd2.removeView(adRoot);
                }

                // On failure nothing changes, so the placeholder stays in the card.
                @Override
                public final void onAdFailed(AdError2 errorInfo) {
                }
            });
            itemView.addView(adView);
            // 缓存此次加载的广告view
            adViews.put(position, adView);
            // Counted once per position, only when its ad view is first made.
            AdEventLogger.logAdChance("App_ThemeListSmall_Express");
        } else { // 之前已经获取过广告，直接加载
            // 先从原父布局移除 adView，然后再加入
            ViewGroup oldParent = (ViewGroup) adViews.get(position).getParent();
            if (oldParent != null) {
                // A view can have only one parent, and addView on a view that still has one throws
                // IllegalStateException.
                oldParent.removeView(adViews.get(position));
            }

            itemView.addView(adViews.get(position));
        }
    }

    @Override
    public final void onBindViewHolder(Object listData, int position, RecyclerView.ViewHolder viewHolder) {
        bindAd(position, viewHolder);
    }

    @Override
    protected final boolean isForItem(List<ListEntry> listData, int position) {
        // Both the item type and the showAd flag must hold.
        return listData.get(position).itemType == 1 && listData.get(position).showAd;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }
}
