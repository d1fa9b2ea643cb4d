/*
 * Receives the result of the rewarded-video load started by ThemeRecommendView. On error it
 * restores the prompt and shows a toast. On success it attaches a RewardedAdListener, shows the
 * first ad at once and marks the view as holding a loaded ad.
 */
package com.galbevio.emoji;

import android.view.View;

import java.util.List;

final class RewardedLoadCallback implements AdLoader.AdLoadCallback<RewardAdAdapter> {
    final ThemeRecommendView themeRecommendView;

    RewardedLoadCallback(ThemeRecommendView view) {
        themeRecommendView = view;
    }

    @Override
    public final void onError(AdError2 error) {
        if (error != null) {

            // Hide loading indicator
            themeRecommendView.loadingLayout.setVisibility(View.GONE);
            themeRecommendView.promptLayout.setVisibility(View.VISIBLE);
            themeRecommendView.loading = false;
            ToastUtil.show(AppContext.get().getResources().getString(R.string.abr));
        }
    }

    @Override
    public final void onLoaded(List<RewardAdAdapter> list) {
        // Only the first returned ad is used.
        themeRecommendView.rewardedAd = list.get(0);

        // Display the ad
        themeRecommendView.rewardedAd.listener = new RewardedAdListener(this);
        themeRecommendView.rewardedAd.showAd();

        themeRecommendView.adLoaded = true;
    }
}
