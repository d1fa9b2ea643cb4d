/*
 * Reacts to rewarded-video events for a ThemeRecommendView, which it reaches through the load
 * callback that created it. It logs clicks and dismissals, marks the view rewarded, and restores
 * the prompt when the ad shows. On close it opens ThemeRecommendActivity and frees the ad.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.view.View;

final class RewardedAdListener implements RewardAdAdapter.RewardListener {
    final RewardedLoadCallback loadCallback;

    RewardedAdListener(RewardedLoadCallback callback) {
        loadCallback = callback;
    }

    @Override
    public final void onClick() {
        AdEventLogger.logAdClick("Keyboard_ThemeRecommend_RewardedVideo");
    }

    @Override
    public final void onReward(int amount) {
        loadCallback.themeRecommendView.rewarded = true;
    }

    @Override
    public final void onClose() {

        // Open the theme recommendation page after the ad is closed
        Intent intent = new Intent(AppContext.get(), ThemeRecommendActivity.class);
        // The activity is started from the application context rather than from an activity, so
        // the new-task flag is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The theme name is passed only if onReward ran before the close.
        if (loadCallback.themeRecommendView.rewarded) {
            intent.putExtra("recommend_theme_name_key", loadCallback.themeRecommendView.theme.themeName);
        }
        AppContext.get().startActivity(intent);

        loadCallback.themeRecommendView.releaseAd();
        // With adLoaded false, a later detach runs releaseAd again, which finds both ad fields
        // already null.
        loadCallback.themeRecommendView.adLoaded = false;
    }

    @Override
    public final void onDismiss() {
        AdEventLogger.logAdShow("Keyboard_ThemeRecommend_RewardedVideo");
    }

    @Override
    public final void onShow() {

        // Hide loading indicator
        loadCallback.themeRecommendView.loadingLayout.setVisibility(View.GONE);
        loadCallback.themeRecommendView.promptLayout.setVisibility(View.VISIBLE);
        loadCallback.themeRecommendView.loading = false;

        ToastUtil.show(AppContext.get().getResources().getString(R.string.abr));
    }
}
