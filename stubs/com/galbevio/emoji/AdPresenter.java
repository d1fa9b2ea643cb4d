// Stand-in for InMobi SDK 7.x (the renderer of a loaded ad unit, flattened into this package as AdPresenter): show() puts the
// ad unit on screen.
package com.galbevio.emoji;

public final class AdPresenter {
    private final AdUnit adUnit;
    private final InmobiInterstitialLoader.LoadListener listener;

    AdPresenter(AdUnit adUnit, InmobiInterstitialLoader.LoadListener listener) {
        this.adUnit = adUnit;
        this.listener = listener;
    }

    public void show() {
        adUnit.show(listener);
    }
}
