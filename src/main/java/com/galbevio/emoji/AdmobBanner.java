/*
 * Wraps a ready banner view as an express ad. The constructor hooks the view's listener so
 * impressions and openings reach the base-class reporting. createView returns that same view for
 * any context, and release clears the listener and destroys the view later on the main handler.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

public final class AdmobBanner extends ExpressAd {
    private BannerAdView adView;

    public AdmobBanner(AdRequest adRequest, BannerAdView adView) {
        super(adRequest);
        this.adView = adView;
        this.adView.setAdListener(new AdEventListener() {

            @Override
            public final void onAdImpression() {
                reportImpression();
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
                // An opened banner is counted as a click after the base listener handling runs.
                onAdClick();
            }
        });
    }

    @Override
    public final View createView(Context context) {
        return adView;
    }

    @Override
    public final void release() {
        super.release();
        // Cleanup runs on the main handler's thread, and the null check makes a second posted
        // cleanup do nothing.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (adView != null) {
                    try {
                        adView.setAdListener(null);
                        adView.destroy();
                    } catch (Exception e) {
                    }
                    // Cleared even when destroy threw, so a later cleanup never destroys the view
                    // again.
                    adView = null;
                }
            }
        });

    }
}
