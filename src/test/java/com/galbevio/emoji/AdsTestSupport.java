package com.galbevio.emoji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

/**
 * Waits for the ad library started by the app (AdsManager.init finishes on its worker thread).
 */
final class AdsTestSupport {

    static void awaitAdsStarted(Application app) throws InterruptedException {
        AdsManager.AdsManagerHolder.getInstance().init(app);
        long deadline = System.currentTimeMillis() + 10000;
        while (!AdsManager.AdsManagerHolder.getInstance().initialized && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!AdsManager.AdsManagerHolder.getInstance().initialized) {
            throw new AssertionError("AdsManager did not start");
        }
    }
}
