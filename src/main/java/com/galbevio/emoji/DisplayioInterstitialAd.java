package com.galbevio.emoji;

import android.content.Context;

/**
 * A loaded display.io interstitial: showing it shows its placement; the placement's open, close and
 * failure reach the ad library.
 */
public final class DisplayioInterstitialAd extends InterstitialAd2 {
    private AdPlacement placement;
    private Context context;

    public DisplayioInterstitialAd(AdRequest request, AdPlacement placement, Context context) {
        super(request);
        this.placement = placement;
        this.context = context;
        placement.callback = new EventListener2() {
            @Override
            public void onOpen() {
                finishShow();
            }

            @Override
            public void onClick() {
                onAdClick();
            }

            @Override
            public void onClose() {
                DisplayioInterstitialAd.this.onClose();
            }

            @Override
            public void onLoad() {
            }

            @Override
            public void onFail() {
                onShowFailed(AdErrors.createKeyedError("DisplayioInterstitial", "Ad Failed To Show"));
            }
        };
    }

    @Override
    public void performShow() {
        if (placement != null) {
            placement.show2(context);
        }
    }

    @Override
    protected void release() {
        super.release();
        if (placement != null) {
            placement.callback = null;
            placement = null;
        }
        context = null;
    }
}
