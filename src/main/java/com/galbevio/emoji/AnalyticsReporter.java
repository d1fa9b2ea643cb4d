package com.galbevio.emoji;

import java.util.List;

/**
 * Reports the chance of a placement; the calls with a title and closable flag show its
 * interstitial, with its show and click events.
 */
public final class AnalyticsReporter {

    /**
     * Reports the chance only; the placement's interstitial is preloaded for the chance that shows.
     */
    public static void report(String placement) {
        AdEventLogger.logAdChance(placement);
        InterstitialAdManager.preload(1, ChanceNameMapper.mapName(placement));
    }

    public static void report(String placement, String title, String subtitle, boolean closable) {
        loadAd(placement, title, subtitle, closable, null);
    }

    /**
     * Takes a loaded interstitial of the placement and shows it after the loading screen; with
     * none ready, one is preloaded for the next chance. onDone runs when the ad has closed or
     * failed, or at once when there was none.
     */
    public static void loadAd(final String placement, String title, String subtitle, boolean closable, final Runnable onDone) {
        AdEventLogger.logAdChance(placement);
        final String placementName = ChanceNameMapper.mapName(placement);
        List<InterstitialAd2> ads = InterstitialAdManager.fetchAds(placementName);
        if (ads.isEmpty()) {
            InterstitialAdManager.preload(1, placementName);
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        final InterstitialAd2 ad = ads.get(0);
        ad.listener = new InterstitialAd2.InterstitialAdListener2() {
            @Override
            public void onShown() {
                AdEventLogger.logAdShow(placement);
            }

            @Override
            public void onClicked() {
                AdEventLogger.logAdClick(placement);
            }

            @Override
            public void onFailed() {
                finish();
            }

            @Override
            public void onClosed() {
                finish();
            }

            private void finish() {
                ad.destroy();
                InterstitialAdManager.preload(1, placementName);
                if (onDone != null) {
                    onDone.run();
                }
            }
        };
        InterstitialAdHelper.showAd(ad, closable);
    }

    /**
     * Called when the loading screen has gone: the ad itself is shown now.
     */
    public static void reportClosed(InterstitialAd2 ad, boolean closable) {
        ad.showAd2();
    }
}
