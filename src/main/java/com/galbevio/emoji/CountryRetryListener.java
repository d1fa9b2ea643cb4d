/*
 * On each network-available event, registers the detector's simListener with its simWatcher again
 * if no country code has been found yet.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

public final class CountryRetryListener implements NetworkMonitor.NetworkListener {
    final CountryDetector2 detector;

    public CountryRetryListener(CountryDetector2 detector) {
        this.detector = detector;
    }

    @Override
    public final void onNetworkAvailable() {
        if (TextUtils.isEmpty(detector.countryCode)) {
            detector.simWatcher.register(detector.simListener);
        }
    }
}
