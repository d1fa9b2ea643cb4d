/*
 * Wraps an express ad as an interstitial. Both show paths start a full-screen activity from the
 * application context and hand this object over through a static pending-ad slot that is filled
 * just before launch. The two paths differ only in which activity class they start. destroy
 * releases the wrapped ad before the base cleanup runs.
 */
package com.galbevio.emoji;

import android.content.Intent;

import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitalQuietActivity;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity;

public final class ExpressInterstitialAd extends InterstitialAd2 {
    public ExpressAd sourceAd;
    private String title;
    private String description;

    public ExpressInterstitialAd(AdRequest request, ExpressAd sourceAd) {
        super(request);
        this.sourceAd = sourceAd;
    }

    private void launchActivity(Class actCls) {
        try {
            Intent intent = new Intent(AppContexts.getContext(), actCls);
            // NEW_TASK is required because the intent is started from a non-activity context, and
            // SINGLE_TOP reuses an instance already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Both the normal and the quiet activity are fed through this same slot, set before
            // startActivity is called.
            AcbExpressInterstitialActivity.setPendingAd(this);
            AppContexts.getContext().startActivity(intent);
        } catch (Throwable e) {
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable e2) {
            }
        }
    }

    @Override
    public void performShow() {
        launchActivity(AcbExpressInterstitialActivity.class);
    }

    @Override
    public void show4() {
        launchActivity(AcbExpressInterstitalQuietActivity.class);
    }

    @Override
    public void destroy() {
        if (sourceAd != null) {
            sourceAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void onTrackEvent(String event) {
        this.title = event;
    }

    @Override
    public void onTrackError(String event) {
        this.description = event;
    }
}
