/*
 * Builds a theme offer card with a random countdown of 15 to 30 seconds. When the time runs out it
 * asks the close listener to dismiss the card, unless the user has tapped the prompt. A tap starts
 * one rewarded-video load, whose RewardedLoadCallback and RewardedAdListener write back into this
 * view's package-visible fields to swap the loading and prompt layouts and to record the reward. A
 * Handler drives the once-a-second countdown and is discarded on detach, when any ad not yet
 * loaded is also released.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The theme recommendation UI with a countdown and a rewarded video offer.
 */
public final class ThemeRecommendView extends LinearLayout {
    ThemeInfo theme;
    /**
     * Set by RewardedLoadCallback once an ad is shown and cleared when the ad closes. While it is
     * true, a detach leaves the ad alone.
     */
    boolean adLoaded;
    /**
     * Stops a second load from starting, and is cleared when the load fails or the ad shows.
     */
    boolean loading;
    RewardAdAdapter rewardedAd;
    LinearLayout promptLayout;
    LinearLayout loadingLayout;
    boolean rewarded;
    private AdLoader rewardedLoader;
    private boolean clicked;
    private Handler handler;
    private RecommendViewCloseListener closeListener;

    public ThemeRecommendView(Context context, ThemeInfo theme) {
        super(context);
        this.theme = theme;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.ks, this);
        handler = new Handler();
        clicked = false;
        final double random = Math.random();
        // Math.random is in [0, 1), so the delay is at least 15000 ms and under 30000 ms. For
        // example, 0.5 gives 22500.
        final int tick = (int) ((15 + 15 * random) * 1000);
        final long deadline = System.currentTimeMillis() + tick;
        final ImageView icon = view.findViewById(R.id.a87);
        final TextView countdownText = view.findViewById(R.id.gb);
        view.findViewById(R.id.z9).setAlpha(0.4f);
        final ImageOptions options = new ImageOptions().transform(new RoundedCornersTransform(DisplayUtils.dpToPx(14)), true);
        ImageLoader.with(AppContext.get()).apply(options).load(this.theme.thumbnailPath).into(icon);

        view.findViewById(R.id.fd).setOnClickListener(this::onCloseClicked);
        promptLayout = view.findViewById(R.id.dc);
        loadingLayout = view.findViewById(R.id.ui);
        promptLayout.setOnClickListener(this::onPromptClicked);


        // Set countdown
        final Runnable countdownTask = new Runnable() {
            @Override
            public void run() {
                final long now = System.currentTimeMillis();
                final long pending = deadline - now;
                final String countdownString = formatRemaining(pending);
                countdownText.setText(countdownString);
                // Once the user has tapped, the timer keeps ticking at 00:00:00 past the deadline
                // instead of closing the view. Without a tap it stops rescheduling after the close
                // call.
                if (pending <= 0 && !clicked) {
                    if (closeListener != null) {
                        closeListener.onRecommendViewClosed();
                    }
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(countdownTask, 1000);
    }

    private static String formatRemaining(long pending) {
        if (pending < 0) {
            return "00:00:00";
        }
        // hh:mm:ss
        pending /= 1000;
        final long hours = pending / 3600;
        final long minutes = pending % 3600 / 60;
        final long seconds = pending % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void onPromptClicked(View view) {
        // The loading layout is shown on every tap, but a new load starts only when none is
        // pending.
        loadingLayout.setVisibility(VISIBLE);
        promptLayout.setVisibility(GONE);
        if (!loading) {
            loading = true;
            AdEventLogger.logAdChance("Keyboard_ThemeRecommend_RewardedVideo");
            rewardedLoader = AdLoader2.load(
                    ChanceNameMapper.mapName("Keyboard_ThemeRecommend_RewardedVideo"));
            rewardedLoader.load(new RewardedLoadCallback(this));
        }
        // Setting clicked stops the countdown from closing the view on its own.
        clicked = true;
        Analytics.logEvent2("keyboard_themerecommend_alert_button_clicked");
    }

    /**
     * Cancels a pending load and destroys the ad, nulling both so repeated calls do nothing.
     */
    final void releaseAd() {
        if (rewardedLoader != null) {
            rewardedLoader.cancel();
            rewardedLoader = null;
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    private void onCloseClicked(View view) {
        if (closeListener != null) {
            closeListener.onRecommendViewClosed();
        }
        Analytics.logEvent2("keyboard_theme_recommend_alert_close");
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLoader2.preload(1, ChanceNameMapper.mapName("Keyboard_ThemeRecommend_RewardedVideo"));
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Removing all callbacks stops the countdown runnable, which would otherwise keep
            // posting to this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // A loaded ad is left to RewardedAdListener.onClose, which releases it there.
        if (!adLoaded) {
            releaseAd();
        }
    }

    public final void setOnRecommendViewCloseListener(RecommendViewCloseListener listener) {
        this.closeListener = listener;
    }

    public interface RecommendViewCloseListener {
        void onRecommendViewClosed();
    }
}
