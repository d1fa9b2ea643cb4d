/*
 * Shows a banner that InmobiBannerManager loaded for this request's first id as an express ad,
 * turning its click and show events into the base ad's click and impression reports.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

public final class InmobiBannerAd extends ExpressAd implements SingleInstanceAdapterManager.AdListener2
{
    public InmobiBannerAd(final AdRequest adRequest) {
        super(adRequest);
    }

    @Override
    public final void onAdClicked() {
        onAdClick();
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final View createView(final Context context) {
        // Registers for events before handing out the layout; the layout is null if that id was
        // never loaded or was already released.
        InmobiBannerManager.getInstance().activateListener(config.ids[0], this);
        return InmobiBannerManager.getInstance().layouts.get(config.ids[0]);
    }

    @Override
    public final void release() {
        InmobiBannerManager.getInstance().removeListener(config.ids[0], this);
        super.release();
    }

    @Override
    public final void onAdFailed(final AdError2 adError) {
    }

    @Override
    public final void onAdShown() {
        reportImpression();
    }

    @Override
    public final void onAdReleased() {
    }
}
