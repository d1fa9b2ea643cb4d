/*
 * Detects the country on a background thread and stores it on the detector; if the result is
 * empty, it registers the detector's simListener for SIM changes.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

public final class CountryDetectThread extends Thread {
    final CountryDetector2 detector;

    public CountryDetectThread(CountryDetector2 detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        detector.countryCode = detector.detectCountry();
        if (TextUtils.isEmpty(detector.countryCode)) {
            detector.simWatcher.register(detector.simListener);
        }
    }
}
