/*
 * Interstitial ad backed by an InneractiveAdSpot that shows itself by launching
 * InneractiveInterstitialActivity. performShow publishes this ad through the activity's static
 * field before starting it, and release destroys the spot and drops the context. The remaining
 * overrides only call the base class.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import net.vallara.ads.adadapter.InneractiveInterstitialAdapter.InneractiveInterstitialActivity;

public final class InneractiveInterstitialAd extends InterstitialAd2 {
    public InneractiveAdSpot spot;
    private Context context;

    public InneractiveInterstitialAd(Context context, AdRequest config,InneractiveAdSpot spot) {
        super(config);
        this.spot = spot;
        this.context = context;
    }

    @Override
    public final void performShow() {
        Logger.infoTagged("InneractiveInterstitial", "show(), spot = " + this.spot);
        // With no spot, for example after release, showing is skipped without any callback.
        if (this.spot == null) {
            return;
        }
        // Must be set before startActivity so the activity can reach this ad; it is a single
        // static slot, so a later show replaces it.
        InneractiveInterstitialActivity.ad = this;
        Intent adActivityIntent = new Intent(context, InneractiveInterstitialActivity.class);
        // NEW_TASK is required when starting an activity from a context that is not an Activity.
        adActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(adActivityIntent);
    }

    @Override
    public final void finishShow() {
        super.finishShow();
    }

    @Override
    public final void release() {
        if (spot != null) {
            spot.destroy();
            spot = null;
        }
        context = null;
        super.release();
    }

    @Override
    public final void onShowFailed(AdError2 error) {
        super.onShowFailed(error);
    }

    @Override
    public final void onClose() {
        super.onClose();
    }

    @Override
    public final void onAdClick() {
        super.onAdClick();
    }
}
