/*
 * Keeps one lazily built half-screen express ad for the save-success page in a process-wide
 * singleton. getAd builds it and starts loading on first use through createAd, then returns the
 * same object until releaseAd destroys it and clears the field. SuccessActivity attaches it in
 * onCreate and releases it in onDestroy.
 */
package com.galbevio.emoji;

/**
 * 保存成功页面的半屏广告
 */
public class SuccessAdManager {
    /**
     * volatile, together with the second null check inside the lock, lets racing threads create
     * only one instance.
     */
    private static volatile SuccessAdManager instance;

    private ExpressAd2 expressAd;

    private SuccessAdManager() {
    }

    public static SuccessAdManager getInstance() {
        if (instance == null) {
            synchronized (SuccessAdManager.class) {
                if (instance == null) {
                    instance = new SuccessAdManager();
                }
            }
        }
        return instance;
    }

    public static void logAdDisplay() {
        AdEventLogger.logAdChance("diy_saved_success_page_halfscreen_express_ad_view");
    }

    /**
     * Does nothing while an ad exists; the placement string matches the one logged by
     * logAdDisplay.
     */
    public final void createAd() {
        if (expressAd == null) {
            expressAd = new ExpressAdView(AppContext.getContext(), "diy_saved_success_page_halfscreen_express_ad_view");
            expressAd.setAutoSwitchAd(3);

            // Maps the custom ad layout and the view ids its parts are bound to.
            AdStats stats = new AdStats(R.layout.ef);
            stats.first = R.id.a8o;
            stats.second = R.id.l;
            stats.third = R.id.a6b;
            stats.fifth = R.id.po;
            stats.sixth = R.id.zo;
            stats.fourth = R.id.f1;
            expressAd.setCustomLayout(stats);

            // Loading starts before the listener is attached, and both callbacks do nothing.
            expressAd.load();
            expressAd.setExpressAdViewListener(new ExpressAd2.ExpressAdListener() {
                @Override
                public void onAdLoaded(ExpressAd2 expressAd2) {
                }

                @Override
                public void onAdClicked(ExpressAd2 expressAd2) {
                }
            });
        }
    }

    public final ExpressAd2 getAd() {
        if (expressAd == null) {
            createAd();
        }
        return expressAd;
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls return at
     * once.
     */
    public final void releaseAd() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
