package com.galbevio.emoji;

/**
 * Tells the listener holding an InMobi interstitial that its ad could not be shown.
 */
final class AdFailureCallback implements Runnable {
    private final String placement;
    private final AdError2 error;

    AdFailureCallback(String placement, AdError2 error) {
        this.placement = placement;
        this.error = error;
    }

    @Override
    public void run() {
        SingleInstanceAdapterManager.AdListener2 listener = InmobiInterstitialManager.getInstance().activeListeners.get(placement);
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
